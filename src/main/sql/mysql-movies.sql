-- MariaDB, database movies: the shop's tables and their seed rows
CREATE TABLE IF NOT EXISTS movies (
  movie_id INT NOT NULL PRIMARY KEY,
  movie_name VARCHAR(100),
  movie_desc VARCHAR(255),
  release_date DATE,
  special_promotion INT,
  update_date DATE,
  category VARCHAR(40)
);
CREATE TABLE IF NOT EXISTS users (
  user_id INT NOT NULL PRIMARY KEY,
  first_name VARCHAR(40),
  last_name VARCHAR(40),
  address1 VARCHAR(80),
  address2 VARCHAR(80),
  city VARCHAR(40),
  state_province VARCHAR(40),
  postal_code VARCHAR(20),
  country VARCHAR(40),
  email VARCHAR(80),
  login_name VARCHAR(40)
);
CREATE TABLE IF NOT EXISTS logins (
  user_id INT NOT NULL PRIMARY KEY,
  login_name VARCHAR(40) NOT NULL UNIQUE,
  password VARCHAR(80)
);
CREATE TABLE IF NOT EXISTS control (
  key1 VARCHAR(20) NOT NULL PRIMARY KEY,
  counter INT NOT NULL
);
CREATE TABLE IF NOT EXISTS movie_images (
  movie_id INT NOT NULL PRIMARY KEY,
  movie_image BLOB
);
CREATE TABLE IF NOT EXISTS sales (
  sale_id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  order_number VARCHAR(20),
  movie_id INT,
  quantity INT
);
CREATE TABLE IF NOT EXISTS user_rentals (
  user_id INT NOT NULL,
  movie_id INT NOT NULL,
  rental_date DATE NOT NULL,
  PRIMARY KEY (user_id, movie_id, rental_date)
);
CREATE TABLE IF NOT EXISTS customer (
  customer_id INT NOT NULL PRIMARY KEY,
  first_name VARCHAR(40),
  last_name VARCHAR(40),
  email VARCHAR(80)
);
CREATE TABLE IF NOT EXISTS customer_address (
  customer_id INT NOT NULL PRIMARY KEY,
  address1 VARCHAR(80),
  city VARCHAR(40),
  state_province VARCHAR(40),
  postal_code VARCHAR(20),
  country VARCHAR(40)
);
CREATE TABLE IF NOT EXISTS shopping_cart (
  cart_id INT NOT NULL PRIMARY KEY,
  user_id INT,
  create_date DATE,
  update_date DATE,
  status VARCHAR(20)
);
CREATE TABLE IF NOT EXISTS cart_items (
  cart_id INT NOT NULL,
  movie_id INT NOT NULL,
  date_added DATE,
  seq INT NOT NULL AUTO_INCREMENT UNIQUE,   -- the order in which items were added
  PRIMARY KEY (cart_id, movie_id)
);
CREATE TABLE IF NOT EXISTS items (
  movie_id INT NOT NULL PRIMARY KEY,
  cost DOUBLE
);

INSERT IGNORE INTO movies VALUES
  (201, 'The Long Goodbye', 'A private eye helps an old friend.', '1973-03-07', 0, '2001-10-01', 'drama'),
  (301, 'Duck Soup', 'Freedonia goes to war.', '1933-11-17', 1, '2001-10-01', 'comedy'),
  (401, 'Vertigo', 'A detective afraid of heights.', '1958-05-09', 0, '2001-10-01', 'thriller'),
  (601, 'The Third Man', 'Post-war Vienna.', '1949-09-02', 0, '2001-10-01', 'thriller'),
  (801, 'Casablanca', 'Of all the gin joints.', '1942-11-26', 1, '2001-10-01', 'drama');
INSERT IGNORE INTO users VALUES
  (1, 'Dana', 'Moore', '1 Main Street', '', 'Tampa', 'FL', '33601', 'USA', 'dana@mail.example', 'dmoore'),
  (2, 'John', 'Doe', '12 Elm Street', 'Apt 4', 'Memphis', 'TN', '38103', 'USA', 'jdoe@mail.example', 'jdoe'),
  (3, 'Mary', 'Smith', '5 Oak Avenue', '', 'Austin', 'TX', '73301', 'USA', 'msmith@mail.example', 'msmith');
INSERT IGNORE INTO logins VALUES (1, 'dmoore', 'dana'), (2, 'jdoe', 'secret'), (3, 'msmith', 'mary');
INSERT IGNORE INTO control VALUES ('user_id', 5000), ('cart_id', 100);
INSERT IGNORE INTO user_rentals VALUES (2, 801, '2001-02-14'), (3, 301, '2000-06-01'), (3, 401, '1999-12-31');
INSERT IGNORE INTO customer VALUES (1, 'Dana', 'Moore', 'dana@mail.example'), (2, 'John', 'Doe', 'jdoe@mail.example');
INSERT IGNORE INTO customer_address VALUES (1, '1 Main Street', 'Tampa', 'FL', '33601', 'USA'), (2, '12 Elm Street', 'Memphis', 'TN', '38103', 'USA');
INSERT IGNORE INTO items VALUES (201, 19.95), (301, 14.95), (401, 24.95), (601, 9.95), (801, 29.95);
-- a small poster (JPEG) for movie 801
INSERT IGNORE INTO movie_images VALUES (801, X'ffd8ffe000104a46494600010100000100010000ffdb0043000a07070807060a0808080b0a0a0b0e18100e0d0d0e1d15161118231f2524221f2221262b372f26293429212230413134393b3e3e3e252e4449433c48373d3e3bffdb0043010a0b0b0e0d0e1c10101c3b2822283b3b3b3b3b3b3b3b3b3b3b3b3b3b3b3b3b3b3b3b3b3b3b3b3b3b3b3b3b3b3b3b3b3b3b3b3b3b3b3b3b3b3b3b3b3b3b3b3b3bffc00011080010001803012200021101031101ffc400160001010100000000000000000000000000000706ffc400171000030100000000000000000000000000001662a1ffc40014010100000000000000000000000000000000ffc40017110100030000000000000000000000000000141662ffda000c03010002110311003f00caaec605d8c2a8bb18176305e34464ad76301545d8c02f1a233fffd9');
