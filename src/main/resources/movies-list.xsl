<?xml version="1.0" encoding="UTF-8"?>
<!-- Renders the movies of a GeneralDAO result set (resultset/row/column/name,data) as an HTML list. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html"/>
  <xsl:template match="/">
    <h2>Movies</h2>
    <ul>
      <xsl:for-each select="resultset/row">
        <li>
          <xsl:value-of select="column[name='movie_name']/data"/>
          (<xsl:value-of select="column[name='release_date']/data"/>)
        </li>
      </xsl:for-each>
    </ul>
  </xsl:template>
</xsl:stylesheet>
