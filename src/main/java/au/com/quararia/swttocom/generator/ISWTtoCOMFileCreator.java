package au.com.quararia.swttocom.generator;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Supplied by the caller to store each generated file; TemplateProcessor closes the stream.
 */
public interface ISWTtoCOMFileCreator {

  /**
   * @param packageName the Java package of the file, which may be null for the default package
   * @param fileName the file name, e.g. "FooImpl.java"
   */
  public OutputStream createJavaFile(String packageName, String fileName) throws IOException;
}
