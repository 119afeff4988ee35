package au.com.quararia.swttocom.generator;

/**
 * Raised when a file cannot be generated.
 */
public class GenerateFailedException extends Exception {

  private static final long serialVersionUID = 4402395117345286391L;

  public GenerateFailedException(String message) {
    super(message);
  }
}
