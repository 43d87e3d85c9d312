<?xml version="1.0" encoding="UTF-8"?>
<!-- The web shop's cart: its movies and count, a form that removes the chosen ones -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html"/>
  <xsl:template match="/">
    <h2>Your cart: <xsl:value-of select="count(resultset/row)"/> movies</h2>
    <form action="submitCart.do" method="get">
      <table border="1">
        <xsl:for-each select="resultset/row">
          <tr>
            <td><input type="checkbox" name="movie_id" value="{column[name='movie_id']/data}"/></td>
            <td><xsl:value-of select="column[name='movie_name']/data"/></td>
            <td><xsl:value-of select="column[name='cost']/data"/></td>
          </tr>
        </xsl:for-each>
      </table>
      <input type="hidden" name="cart-action" value="movies-delete"/>
      <input type="submit" value="Remove from cart"/>
    </form>
    <p><a href="listMovies.do?list-action=list-all">All movies</a> | <a href="checkout.do">Check out</a> | <a href="menu.do">Menu</a></p>
  </xsl:template>
</xsl:stylesheet>
