-- PostgreSQL, database stock (cn=stock-psql): orders and their status
CREATE TABLE IF NOT EXISTS orders (
  order_id SERIAL PRIMARY KEY,
  order_number INT,
  ship_to_id INT,
  bill_to_id INT,
  UPC VARCHAR(20),
  quantity INT
);
CREATE TABLE IF NOT EXISTS order_status (
  order_number INT NOT NULL PRIMARY KEY,
  status_code VARCHAR(20)
);
CREATE TABLE IF NOT EXISTS shipped (
  order_number INT NOT NULL PRIMARY KEY,
  ship_to_id INT,
  quantity INT,
  ship_date DATE
);
