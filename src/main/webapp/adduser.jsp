<%-- The user bean that AddUserAction fills in and stores, kept in the session as "user-bean"
     (a name that jsp:useBean cannot take: it is no Java identifier) --%>
<% if (session.getAttribute("user-bean") == null) session.setAttribute("user-bean", new examples.eshop.UserBean()); %>
<html><head><title>Movies: add a user</title></head>
<body>
<h2>Add a user</h2>
<form action="addUser.do" method="post">
  <p>Login name: <input type="text" name="login_name"/></p>
  <p>First name: <input type="text" name="first_name"/> Last name: <input type="text" name="last_name"/></p>
  <p>Address: <input type="text" name="address1"/> <input type="text" name="address2"/></p>
  <p>City: <input type="text" name="city"/> State or province: <input type="text" name="state_province"/></p>
  <p>Postal code: <input type="text" name="postal_code"/> Country: <input type="text" name="country"/></p>
  <p>Email: <input type="text" name="email"/></p>
  <input type="submit" value="Add"/>
</form>
<p><a href="menu.do">Menu</a></p>
</body></html>
