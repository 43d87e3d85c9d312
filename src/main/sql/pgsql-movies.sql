-- PostgreSQL, database movies (JDBCExample1)
CREATE TABLE IF NOT EXISTS movies (
  movie_id INT NOT NULL PRIMARY KEY,
  movie_name VARCHAR(100),
  movie_desc VARCHAR(255),
  release_date DATE,
  special_promotion INT,
  update_date DATE,
  category VARCHAR(40)
);
INSERT INTO movies VALUES
  (201, 'The Long Goodbye', 'A private eye helps an old friend.', '1973-03-07', 0, '2001-10-01', 'drama'),
  (301, 'Duck Soup', 'Freedonia goes to war.', '1933-11-17', 1, '2001-10-01', 'comedy'),
  (801, 'Casablanca', 'Of all the gin joints.', '1942-11-26', 1, '2001-10-01', 'drama')
  ON CONFLICT DO NOTHING;
