package au.com.quararia.swttocom.generator;

/**
 * Supplied by the caller to hear of the problems met while a file is generated.
 */
public interface ISWTtoCOMMonitor {

  /**
   * @return true to stop writing the rest of the file
   */
  public boolean error(String message);

  public void warning(String message);

  public void exception(Exception e);
}
