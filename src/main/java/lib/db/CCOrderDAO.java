package lib.db;

/**
 * An order paid by credit card: the order of OrderDAO, with the card's
 * number, type and expiry date.
 */
public class CCOrderDAO extends OrderDAO {

  private String number;
  private String type;
  private String expires;

  public void setNumber(String number)
  {
    this.number = number;
  }

  public void setType(String type)
  {
    this.type = type;
  }

  public void setExpires(String expires)
  {
    this.expires = expires;
  }
}
