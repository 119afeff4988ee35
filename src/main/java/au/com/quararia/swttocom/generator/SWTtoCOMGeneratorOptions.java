/*
 * Holds the settings for one generation run as plain fields that the setters only store. Booleans
 * start false and strings start null until they are set. getFullLibraryPackageName combines the
 * two package parts, and a map keyed by library GUID holds the packages chosen for imported
 * libraries.
 */
package au.com.quararia.swttocom.generator;

import java.util.HashMap;
import java.util.Map;

/**
 * The choices a caller makes for one generation run.
 */
public class SWTtoCOMGeneratorOptions {

  /**
   * This is combined with libraryPackageName by getFullLibraryPackageName; the tests use
   * "com.example" with "lib" and expect files under com/example/lib.
   */
  private String basePackageName;
  private String libraryPackageName;
  /**
   * Package names for imported type libraries, keyed by the library GUID.
   */
  private Map<String, String> importedTypeLibPackageNames = new HashMap<String, String>();
  /**
   * The tests show "1.4" producing class-based enumerations and "1.5" producing Java enums. The
   * example also passes this value to choose the factory template.
   */
  private String javaComplianceLevel;
  /**
   * In CoClassTest, setting this makes a composite import an imported default interface from
   * com.example.other.
   */
  private boolean typesFromImportedLibrariesIncluded;
  /**
   * In CoClassTest, setting this stops a composite from forwarding getVersion, which it inherits
   * from a dual interface.
   */
  private boolean generateUsingDispatchInterfaces;
  /**
   * While false, restricted members are left out; CoClassTest expects no getter for a restricted
   * variable.
   */
  private boolean generateRestrictedTypes;
  private boolean generateDispIdsAsConstants;
  private boolean generateOptParamAsOverloadedMethods;
  /**
   * GeneratedFilesTest shows that when this is set, an enumeration becomes an interface of int
   * constants instead of an enum.
   */
  private boolean generateEnumerationsAsConstants;
  /**
   * CoClassTest shows that when this is set, the coclass extends its default interface's
   * implementation class, and the factory maps that interface's GUID to the coclass.
   */
  private boolean bindCoClassAsAliasToDefaultInterface;
  private boolean generateAutomationObjectFactory;
  /**
   * The tests show that a composite built with this set forwards each member to a field holding
   * the coclass.
   */
  private boolean generateCompositeAsDelegate;

  public String getBasePackageName() {
    return basePackageName;
  }

  public void setBasePackageName(String basePackageName) {
    this.basePackageName = basePackageName;
  }

  public void setLibraryPackageName(String libraryPackageName) {
    this.libraryPackageName = libraryPackageName;
  }

  /**
   * Base package + "." + library package, e.g. "com.x" and "excel" give "com.x.excel"; whichever
   * of the two is set when the other is not; null when neither is set.
   */
  public String getFullLibraryPackageName() {
    // A blank value is null, empty or only whitespace. For example, base "  " with library "lib"
    // gives "lib", and "com.x" with "excel" gives "com.x.excel". A non-blank value is used exactly
    // as given, untrimmed.
    if (isBlank(basePackageName)) {
      return isBlank(libraryPackageName) ? null : libraryPackageName;
    }
    if (isBlank(libraryPackageName)) {
      return basePackageName;
    }
    return basePackageName + "." + libraryPackageName;
  }

  /**
   * @return the package name set for the imported library with this GUID, or null
   */
  public String getImportedTypeLibPackageName(String typeLibGuid) {
    // The lookup uses HashMap semantics, so an unknown GUID, or one whose package was never set,
    // gives null.
    return importedTypeLibPackageNames.get(typeLibGuid);
  }

  public void setImportedTypeLibPackageName(String typeLibGuid, String packageName) {
    // Setting the same GUID again replaces its earlier package name.
    importedTypeLibPackageNames.put(typeLibGuid, packageName);
  }

  /**
   * "1.4", "1.5" or "1.6".
   */
  public String getJavaComplianceLevel() {
    return javaComplianceLevel;
  }

  public void setJavaComplianceLevel(String javaComplianceLevel) {
    this.javaComplianceLevel = javaComplianceLevel;
  }

  public boolean isTypesFromImportedLibrariesIncluded() {
    return typesFromImportedLibrariesIncluded;
  }

  public void setTypesFromImportedLibrariesIncluded(boolean typesFromImportedLibrariesIncluded) {
    this.typesFromImportedLibrariesIncluded = typesFromImportedLibrariesIncluded;
  }

  public boolean isGenerateUsingDispatchInterfaces() {
    return generateUsingDispatchInterfaces;
  }

  public void setGenerateUsingDispatchInterfaces(boolean generateUsingDispatchInterfaces) {
    this.generateUsingDispatchInterfaces = generateUsingDispatchInterfaces;
  }

  public boolean isGenerateRestrictedTypes() {
    return generateRestrictedTypes;
  }

  public void setGenerateRestrictedTypes(boolean generateRestrictedTypes) {
    this.generateRestrictedTypes = generateRestrictedTypes;
  }

  public boolean isGenerateDispIdsAsConstants() {
    return generateDispIdsAsConstants;
  }

  public void setGenerateDispIdsAsConstants(boolean generateDispIdsAsConstants) {
    this.generateDispIdsAsConstants = generateDispIdsAsConstants;
  }

  public boolean isGenerateOptParamAsOverloadedMethods() {
    return generateOptParamAsOverloadedMethods;
  }

  public void setGenerateOptParamAsOverloadedMethods(boolean generateOptParamAsOverloadedMethods) {
    this.generateOptParamAsOverloadedMethods = generateOptParamAsOverloadedMethods;
  }

  public boolean isGenerateEnumerationsAsConstants() {
    return generateEnumerationsAsConstants;
  }

  public void setGenerateEnumerationsAsConstants(boolean generateEnumerationsAsConstants) {
    this.generateEnumerationsAsConstants = generateEnumerationsAsConstants;
  }

  public boolean isBindCoClassAsAliasToDefaultInterface() {
    return bindCoClassAsAliasToDefaultInterface;
  }

  public void setBindCoClassAsAliasToDefaultInterface(boolean bindCoClassAsAliasToDefaultInterface) {
    this.bindCoClassAsAliasToDefaultInterface = bindCoClassAsAliasToDefaultInterface;
  }

  public boolean isGenerateAutomationObjectFactory() {
    return generateAutomationObjectFactory;
  }

  public void setGenerateAutomationObjectFactory(boolean generateAutomationObjectFactory) {
    this.generateAutomationObjectFactory = generateAutomationObjectFactory;
  }

  public boolean isGenerateCompositeAsDelegate() {
    return generateCompositeAsDelegate;
  }

  public void setGenerateCompositeAsDelegate(boolean generateCompositeAsDelegate) {
    this.generateCompositeAsDelegate = generateCompositeAsDelegate;
  }

  private static boolean isBlank(String s) {
    return s == null || s.trim().length() == 0;
  }
}
