<html><head><title>Movies: log on</title></head>
<body>
<h2>Log on</h2>
<form action="logon.do" method="post">
  User name: <input type="text" name="username"/>
  Password: <input type="password" name="password"/>
  <input type="submit" value="Log on"/>
</form>
<p><a href="menu.do">Menu</a></p>
</body></html>
