<html><head><title>Movies: menu</title></head>
<body>
<h2>Movies</h2>
<p>Logged in: <%= session.getAttribute("logged-in") %>
<% if (session.getAttribute("username") != null) { %> as <%= session.getAttribute("username") %><% } %></p>
<p>Has cart: <%= session.getAttribute("has-cart") %></p>
<ul>
  <li><a href="listMovies.do?list-action=list-all">List all movies</a></li>
  <li><a href="listMovies.do">Your cart</a></li>
  <li><a href="checkout.do">Check out</a></li>
  <li><a href="email.do">Send us a mail</a></li>
  <li><a href="adduser.jsp">Add a user</a></li>
  <li><a href="logon.jsp">Log on</a></li>
  <li><a href="logoff.do">Log off</a></li>
</ul>
</body></html>
