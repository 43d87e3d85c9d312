select * from movies
