<html><head><title>Movies: mail</title></head>
<body>
<h2>Send us a mail</h2>
<form action="emailProcess.do" method="post">
  <p>To: <input type="text" name="message_to" value="orders@mail.example"/></p>
  <p>From: <input type="text" name="message_from"/></p>
  <p><textarea name="message" rows="5" cols="60"></textarea></p>
  <input type="submit" value="Send"/>
</form>
<p><a href="menu.do">Menu</a></p>
</body></html>
