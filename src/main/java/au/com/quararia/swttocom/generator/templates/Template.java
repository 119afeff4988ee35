/*
 * Holds the settings of one code template: the COM type kind it serves, flags that tell its
 * variants apart, the package and class-name affixes used to name generated files, and the name of
 * the classpath resource holding its text. The constructor and most setters are package-private,
 * so instances are built inside the templates package, and the type kind is fixed at construction.
 */
package au.com.quararia.swttocom.generator.templates;

import au.com.quararia.jatlom.TypeKind;

import java.io.InputStream;

public class Template {
  private TypeKind typeKind;
  private boolean isInterface;
  private boolean isEventListener;
  private boolean isListenerAdapter;
  private String description;
  /**
   * Base name of the template resource, also used as the key for lookups by name.
   */
  private String prefixName;
  private String packageSuffix;
  private String classNamePrefix;
  private String classNameSuffix;
  private String fileNameExtension;
  private boolean compilationUnit;
  private String jdkCompliance;

  Template(TypeKind typeKind) {
    this.typeKind = typeKind;
  }

  /**
   * Loads <prefixName>.template as a resource relative to this class's package.
   * getResourceAsStream gives null when no such resource exists, and each call opens a new stream
   * that the caller must close.
   */
  public InputStream getContents() {
    String fileName = prefixName + ".template";
    return Template.class.getResourceAsStream(fileName);
  }

  public String getDescription() {
    return description;
  }

  void setDescription(String description) {
    this.description = description;
  }

  void setPrefixName(String prefixName) {
    this.prefixName = prefixName;
  }

  public String getPackageSuffix() {
    return packageSuffix;
  }

  void setPackageSuffix(String packageSuffix) {
    this.packageSuffix = packageSuffix;
  }

  public TypeKind getTypeKind() {
    return typeKind;
  }

  public String getClassNameSuffix() {
    return classNameSuffix;
  }

  void setClassNameSuffix(String classNameSuffix) {
    this.classNameSuffix = classNameSuffix;
  }

  public String getFileNameExtension() {
    return fileNameExtension;
  }

  void setFileNameExtension(String fileNameExtension) {
    this.fileNameExtension = fileNameExtension;
  }

  public boolean isCompilationUnit() {
    return compilationUnit;
  }

  void setCompilationUnit(boolean compilationUnit) {
    this.compilationUnit = compilationUnit;
  }

  public String getPrefixName() {
    return prefixName;
  }

  public String getClassNamePrefix() {
    return classNamePrefix;
  }

  public void setClassNamePrefix(String classNamePrefix) {
    this.classNamePrefix = classNamePrefix;
  }

  public boolean isInterface() {
    return isInterface;
  }

  public void setInterface(boolean isInterface) {
    this.isInterface = isInterface;
  }

  public boolean isEventListener() {
    return isEventListener;
  }

  public void setEventListener(boolean isEventListener) {
    this.isEventListener = isEventListener;
  }

  public boolean isListenerAdapter() {
    return isListenerAdapter;
  }

  public void setListenerAdapter(boolean isListenerAdapter) {
    this.isListenerAdapter = isListenerAdapter;
  }

  public String getJdkCompliance() {
    return jdkCompliance;
  }

  public void setJdkCompliance(String jdkCompliance) {
    this.jdkCompliance = jdkCompliance;
  }
}
