<?xml version="1.0" encoding="UTF-8"?>
<!-- The web shop's checkout: the movies of the cart and their prices -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html"/>
  <xsl:template match="/">
    <h2>Check out</h2>
    <table border="1">
      <tr><th>Movie</th><th>Price</th></tr>
      <xsl:for-each select="resultset/row">
        <tr>
          <td><xsl:value-of select="column[name='movie_name']/data"/></td>
          <td><xsl:value-of select="column[name='cost']/data"/></td>
        </tr>
      </xsl:for-each>
    </table>
  </xsl:template>
</xsl:stylesheet>
