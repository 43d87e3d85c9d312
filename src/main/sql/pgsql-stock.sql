-- PostgreSQL, database stock (cn=stock-psql): orders and their status
CREATE TABLE IF NOT EXISTS orders (
  order_id SERIAL PRIMARY KEY,
  order_number VARCHAR(20),
  ship_to_id VARCHAR(20),
  bill_to_id VARCHAR(20),
  UPC VARCHAR(20),
  quantity INT
);
CREATE TABLE IF NOT EXISTS order_status (
  order_number VARCHAR(20) NOT NULL PRIMARY KEY,
  status_code VARCHAR(20)
);
CREATE TABLE IF NOT EXISTS shipped (
  order_number VARCHAR(20) NOT NULL PRIMARY KEY,
  ship_to_id VARCHAR(20),
  quantity INT,
  ship_date DATE
);
-- orders 112233 and 223344 have shipped, 445566 has not
INSERT INTO order_status VALUES ('112233', 'SHIPPED'), ('223344', 'SHIPPED'), ('445566', 'PENDING')
  ON CONFLICT DO NOTHING;
INSERT INTO shipped VALUES ('112233', '2', 3, '2001-11-02'), ('223344', '3', 1, '2001-11-05')
  ON CONFLICT DO NOTHING;
