-- MariaDB, database knowledgebase: the help desk's status (MoviesFacadeBean, StatusDAO)
CREATE TABLE IF NOT EXISTS help_desk_status (
  status_id INT NOT NULL PRIMARY KEY,
  subject VARCHAR(100),
  status VARCHAR(20),
  updated DATE
);
INSERT IGNORE INTO help_desk_status VALUES
  (1, 'Order 445566 not shipped yet', 'open', '2001-11-06'),
  (2, 'Password reset for msmith', 'closed', '2001-11-02'),
  (3, 'Casablanca DVD out of stock', 'pending', '2001-11-07');
