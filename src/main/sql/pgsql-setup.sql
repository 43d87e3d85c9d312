-- PostgreSQL: the role the programs connect as
DO $$ BEGIN
  IF NOT EXISTS (SELECT 1 FROM pg_roles WHERE rolname = 'puser') THEN
    CREATE ROLE puser LOGIN PASSWORD '<password>';
  END IF;
END $$;
