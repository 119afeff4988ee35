/*
 * Keeps a fixed registry of templates, filled once in the static initializer and queried through
 * static methods. Type-based lookups scan the list in registration order and return the first
 * template whose kind and three flags all match, or null. Name-based lookups return the first
 * template with the given resource name. Templates registered with a null kind, such as the
 * composite and automation factory ones, are reached only by name or through the iterator.
 */
package au.com.quararia.swttocom.generator.templates;

import au.com.quararia.jatlom.TypeKind;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TemplateManager {

  /**
   * Used as package suffixes at registration, so reassigning these after class initialisation does
   * not change templates already built.
   */
  public static String ENUM_PACKAGE_NAME = "enums";
  public static String IMPL_PACKAGE_NAME = "impl";
  
  /**
   * Registration order matters: lookups return the first match, and the iterator yields templates
   * in this order.
   */
  private static List<Template> templateList = new ArrayList<Template>();

  static {
    // Arguments follow addTemplate's order: kind, description, resource name, package suffix,
    // class prefix, class suffix, extension, JDK level, then the four flags. The
    // dispatch.interface resource is registered twice, once plain and once with the event-listener
    // flag set, so both interface variants share one template text.
    addTemplate(TypeKind.TKIND_ENUM, "Enumeration Classes", "enum", ENUM_PACKAGE_NAME, null, null, "java", null, true, false, false, false);
    addTemplate(TypeKind.TKIND_DISPATCH, "Dispatch Implementations", "dispatch.impl", IMPL_PACKAGE_NAME, null, "Impl", "java", null, true, false, false, false);
    addTemplate(TypeKind.TKIND_DISPATCH, "Dispatch Interfaces", "dispatch.interface", null, null, null, "java", null, true, true, false, false);
    addTemplate(TypeKind.TKIND_DISPATCH, "Dispatch Event Listeners", "dispatch.events", IMPL_PACKAGE_NAME, null, "Listener", "java", null, true, false, true, false);
    addTemplate(TypeKind.TKIND_DISPATCH, "Dispatch Event Interfaces", "dispatch.interface", null, null, null, "java", null, true, true, true, false);
    addTemplate(TypeKind.TKIND_DISPATCH, "Dispatch Event Adapter", "listener.adapter", null, null, "Adapter", "java", null, true, false, true, true);
    addTemplate(TypeKind.TKIND_COCLASS, "CoClass Implementations", "coclass", null, null, null, "java", null, true, false, false, false);
    addTemplate(TypeKind.TKIND_ALIAS, "Alias Classes", "alias", null, null, null, "java", null, true, false, false, false);
    addTemplate(null, "CoClass Embedded Composite", "composite", null, null, "Composite", "java", null, true, false, false, false);
    addTemplate(null, "SWTToCOM Automation Object Factory", "automation.factory.1.4", IMPL_PACKAGE_NAME, null, "STCAutomationObjectFactory", "java", "1.4", true, false, false, false);
    addTemplate(null, "SWTToCOM Automation Object Factory", "automation.factory.1.5", IMPL_PACKAGE_NAME, null, "STCAutomationObjectFactory", "java", "1.5", true, false, false, false);
    addTemplate(null, "SWTToCOM Automation Object Factory", "automation.factory.1.6", IMPL_PACKAGE_NAME, null, "STCAutomationObjectFactory", "java", "1.6", true, false, false, false);
  }
  
  private TemplateManager() {
    
  }
  
  /**
   * Builds a Template and appends it to the registry. It is private and called only from the
   * static initializer, so the list is complete before any lookup runs.
   */
  private static void addTemplate(
      TypeKind typeKind, String desc, String fileName, 
      String pkgSuf, String clPfx, String clSuf, String ext, String jdkLevel,
      boolean cUnit, boolean isInterface, boolean isEventListener, boolean isListenerAdapter) {
    
    Template temp = new Template(typeKind);
    temp.setDescription(desc);
    temp.setPrefixName(fileName);
    temp.setPackageSuffix(pkgSuf);
    temp.setClassNameSuffix(clSuf);
    temp.setClassNamePrefix(clPfx);
    temp.setFileNameExtension(ext);
    temp.setJdkCompliance(jdkLevel);
    temp.setCompilationUnit(cUnit);
    temp.setInterface(isInterface);
    temp.setEventListener(isEventListener);
    temp.setListenerAdapter(isListenerAdapter);
    templateList.add(temp);
  }
  
  public static int getTemplateCount() {
    return templateList.size();
  }
  
  /**
   * TKIND_INTERFACE shares the dispatch templates. Enum, alias and coclass lookups ignore the
   * flags. Any other kind, including null, gives null.
   */
  public static Template getTemplateByTypeKind(TypeKind typeKind, boolean isInterface, boolean isEventListener, boolean isListenerAdapter) {
    
    if (typeKind == TypeKind.TKIND_ENUM) {
      return getEnumTemplate();
    }
    if (typeKind == TypeKind.TKIND_ALIAS) {
      return getAliasTemplate();
    }
    if (typeKind == TypeKind.TKIND_DISPATCH) {
      return getDispatchTemplate(isInterface, isEventListener, isListenerAdapter);
    }
    if (typeKind == TypeKind.TKIND_COCLASS) {
      return getCoClassTemplate();
    }
    if (typeKind == TypeKind.TKIND_INTERFACE) {
      return getDispatchTemplate(isInterface, isEventListener, isListenerAdapter);
    }
    
    return null;
  }
  
  public static Template getCompositeTemplate() {
    return findTemplateByPrefixName("composite");
  }

  public static Template getAliasTemplate() {
    return findTemplateByTypeKindAndInterface(TypeKind.TKIND_ALIAS, false, false, false);
  }
  
  public static Template getEnumTemplate() {
    return findTemplateByTypeKindAndInterface(TypeKind.TKIND_ENUM, false, false, false);
  }

  /**
   * Only five flag combinations are registered: none set, interface, event listener, interface
   * plus event listener, and event listener plus adapter. Any other mix, e.g. interface with
   * adapter, gives null.
   */
  public static Template getDispatchTemplate(boolean isInterface, boolean isEventListener, boolean isListenerAdapter) {
    return findTemplateByTypeKindAndInterface(TypeKind.TKIND_DISPATCH, isInterface, isEventListener, isListenerAdapter);
  }
  
  public static Template getCoClassTemplate() {
    return findTemplateByTypeKindAndInterface(TypeKind.TKIND_COCLASS, false, false, false);
  }
  
  /**
   * The compliance string completes the resource name, so "1.5" finds automation.factory.1.5.
   * Levels other than 1.4, 1.5 and 1.6 give null.
   */
  public static Template getAutomationFactoryTemplate(String javaCompliance) {
    return findTemplateByPrefixName("automation.factory." + javaCompliance);
  }

  /**
   * All four values must match exactly, so a false flag argument excludes templates that have that
   * flag set.
   */
  private static Template findTemplateByTypeKindAndInterface(TypeKind typeKind, boolean isInterface, boolean isEventListener, boolean isListenerAdapter) {
    for (Iterator<Template> itr = templateList.iterator(); itr.hasNext();) {
      Template t = itr.next();
      if (t.getTypeKind() == typeKind) {
        if (t.isInterface() == isInterface) {
          if (t.isEventListener() == isEventListener) {
            if (t.isListenerAdapter() == isListenerAdapter) {
              return t;
            }
          }
        }
      }
    }
    return null;
  }
  
  private static Template findTemplateByPrefixName(String prefixName) {
    for (Iterator<Template> itr = templateList.iterator(); itr.hasNext();) {
      Template t = itr.next();
      // Every registered template has a non-null resource name, so equals is never called on null
      // here. A null argument matches nothing.
      if (t.getPrefixName().equals(prefixName)) {
        return t;
      }
    }
    return null;
  }
  
  /**
   * Iterates the live registry in registration order, including templates with a null type kind.
   */
  public static Iterator getTemplateIterator() {
    return templateList.iterator();
  }
  

}
