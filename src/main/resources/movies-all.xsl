<?xml version="1.0" encoding="UTF-8"?>
<!-- The web shop's list of all movies: a form that adds the chosen ones to the cart -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html"/>
  <xsl:template match="/">
    <h2>All movies</h2>
    <form action="submitCart.do" method="get">
      <table border="1">
        <xsl:for-each select="resultset/row">
          <tr>
            <td><input type="checkbox" name="movie_id" value="{column[name='movie_id']/data}"/></td>
            <td><xsl:value-of select="column[name='movie_name']/data"/></td>
            <td><xsl:value-of select="column[name='release_date']/data"/></td>
          </tr>
        </xsl:for-each>
      </table>
      <input type="hidden" name="cart-action" value="movies-add"/>
      <input type="submit" value="Add to cart"/>
    </form>
    <p><a href="listMovies.do">Your cart</a> | <a href="menu.do">Menu</a></p>
  </xsl:template>
</xsl:stylesheet>
