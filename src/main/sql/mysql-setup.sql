-- MariaDB: the databases and the users the programs connect as
CREATE DATABASE IF NOT EXISTS movies;
CREATE DATABASE IF NOT EXISTS knowledgebase;
CREATE DATABASE IF NOT EXISTS test;
CREATE USER IF NOT EXISTS 'dbuser'@'localhost' IDENTIFIED BY 'CHANGE_ME';
CREATE USER IF NOT EXISTS 'dbuser'@'127.0.0.1' IDENTIFIED BY 'CHANGE_ME';
CREATE USER IF NOT EXISTS 'jdoe'@'localhost' IDENTIFIED BY 'CHANGE_ME';
CREATE USER IF NOT EXISTS 'jdoe'@'127.0.0.1' IDENTIFIED BY 'CHANGE_ME';
GRANT ALL ON movies.* TO 'dbuser'@'localhost', 'dbuser'@'127.0.0.1', 'jdoe'@'localhost', 'jdoe'@'127.0.0.1';
GRANT ALL ON knowledgebase.* TO 'dbuser'@'localhost', 'dbuser'@'127.0.0.1', 'jdoe'@'localhost', 'jdoe'@'127.0.0.1';
GRANT ALL ON test.* TO 'dbuser'@'localhost', 'dbuser'@'127.0.0.1', 'jdoe'@'localhost', 'jdoe'@'127.0.0.1';
-- the code was written for MySQL's forgiving mode: '' stands for an empty number or date
SET GLOBAL sql_mode = 'NO_ENGINE_SUBSTITUTION';
