<%-- The cart (MoviesChooser with the checkout template) and its totals --%>
<jsp:useBean id="totals" class="examples.eshop.CartTotalsBean" scope="request"/>
<jsp:include page="/MoviesChooser"/>
<%
  examples.eshop.ShoppingCartBean cart = (examples.eshop.ShoppingCartBean) session.getAttribute("shoppingCart");
  totals.loadBean((Integer) cart.getObject("cart_id"));
%>
<h3>Totals</h3>
<table border="1">
  <tr><td>Subtotal</td><td><%= totals.getSubtotal() %></td></tr>
  <tr><td>Tax (15%)</td><td><%= totals.getTax() %></td></tr>
  <tr><td>Grand total</td><td><%= totals.getGrandTotal() %></td></tr>
</table>
<p><a href="menu.do">Menu</a></p>
