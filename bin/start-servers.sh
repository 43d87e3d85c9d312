#!/usr/bin/env bash
# Starts every server the programs talk to; safe to run again (what is up stays up).
set -e
cd "$(dirname "$0")/.."
mkdir -p target/logs

up() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }
wait_for() { for i in $(seq 1 60); do up "$1" && return 0; sleep 1; done; echo "port $1 did not open" >&2; return 1; }

# MariaDB, with the databases, users, schema and seed data
up 3306 || start-stop-daemon --start --oknodo --background --exec /usr/sbin/mariadbd
wait_for 3306
mariadb -uroot < src/main/sql/mysql-setup.sql
for f in src/main/sql/mysql-*.sql; do
  db=$(basename "$f" .sql); db=${db#mysql-}
  [ "$db" = setup ] || mariadb -uroot "$db" < "$f"
done

# PostgreSQL: role puser, databases movies and stock
up 5432 || pg_ctlcluster --skip-systemctl-redirect "$(ls /etc/postgresql)" main start
wait_for 5432
PGOPTIONS=--client-min-messages=warning psql -q -U postgres -h 127.0.0.1 -d postgres -f src/main/sql/pgsql-setup.sql
for db in movies stock; do
  psql -q -U postgres -h 127.0.0.1 -tc "select 1 from pg_database where datname='$db'" | grep -q 1 \
    || psql -q -U postgres -h 127.0.0.1 -c "create database $db owner puser"
  [ -f src/main/sql/pgsql-$db.sql ] && PGOPTIONS=--client-min-messages=warning psql -q -U puser -h 127.0.0.1 -d $db -f src/main/sql/pgsql-$db.sql
done

# the key material of the TLS order server and its clients (JKS, password "password")
if [ ! -f keystore ]; then
  keytool -genkeypair -alias movies -keyalg RSA -dname CN=localhost -validity 3650 \
    -storetype JKS -keystore keystore -storepass password -keypass password
  keytool -exportcert -alias movies -keystore keystore -storepass password -file target/movies.cer
  rm -f truststore
  keytool -importcert -noprompt -alias movies -file target/movies.cer -storetype JKS -keystore truststore -storepass password
fi

# the project's classes and the class path the servers below run with
mvn -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
CP="src/main/naming:target/classes:$(cat target/classpath.txt)"
JAVA_OPTS=$(cat .mvn/jvm.config)

# the directory
if ! up 389; then
  setsid nohup java $JAVA_OPTS -cp "$CP" directory.DirectoryServer > target/logs/directory.log 2>&1 < /dev/null &
fi
wait_for 389
# its configuration and DataSources
mvn -q exec:java -Dexec.mainClass=examples.jndi.BindValues > target/logs/bindvalues.log 2>&1
# the JMS broker (ActiveMQ) on 61616
if ! up 61616; then
  setsid nohup java $JAVA_OPTS -cp "$CP" broker.MessageBroker > target/logs/broker.log 2>&1 < /dev/null &
fi

# the mail server (GreenMail): SMTP on 25, IMAP on 143 to read what arrived; the code's mail
# host pop.mail.example is this machine
grep -q "pop.mail.example" /etc/hosts || echo "127.0.0.1 pop.mail.example" >> /etc/hosts
if ! up 25; then
  mvn -q dependency:copy -Dartifact=com.icegreen:greenmail-standalone:1.6.15 -DoutputDirectory=target/servers
  setsid nohup java -Dgreenmail.smtp.hostname=127.0.0.1 -Dgreenmail.smtp.port=25 \
    -Dgreenmail.imap.hostname=127.0.0.1 -Dgreenmail.imap.port=143 -Dgreenmail.auth.disabled -Dgreenmail.verbose \
    -jar target/servers/greenmail-standalone-1.6.15.jar > target/logs/mail.log 2>&1 < /dev/null &
fi

# RMI registries on 1099 and 1100, with the project's classes
for port in 1099 1100; do
  if ! up $port; then
    setsid nohup rmiregistry -J-cp -J"$CP" $(for o in $JAVA_OPTS; do echo -J$o; done) $port \
      > target/logs/rmiregistry-$port.log 2>&1 < /dev/null &
  fi
done
for port in 1099 1100 61616 25; do wait_for $port; done
echo "servers are up"
