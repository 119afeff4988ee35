/*
 * Produces one generated source file for a type by copying a template resource line by line into a
 * file obtained from the file creator. Lines holding a trigger name between two '!' markers are
 * replaced by the output of a trigger class loaded by that name, which is given the template, type
 * library and options before it writes. Trigger errors and warnings go to the monitor, which can
 * abort the run. Read failures are rethrown after both streams are closed.
 */
package au.com.quararia.swttocom.generator;

import au.com.quararia.jatlom.ITypeInfo;
import au.com.quararia.jatlom.ITypeLib;
import au.com.quararia.swttocom.generator.templates.Template;
import au.com.quararia.swttocom.generator.triggers.IGenTrigger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class TemplateProcessor {

  /**
   * Supplies the resource text plus the package and class-name affixes used to name the output.
   */
  private Template inputTemplate;
  private SWTtoCOMGeneratorOptions generatorOptions;
  private ISWTtoCOMFileCreator fileCreator;
  

  public TemplateProcessor(Template inputTemplate, ISWTtoCOMFileCreator fileCreator, SWTtoCOMGeneratorOptions generatorOptions) {
    this.inputTemplate = inputTemplate;
    this.fileCreator = fileCreator;
    this.generatorOptions = generatorOptions;
  }

  /**
   * The package and file name are worked out, and the output file is created, before any template
   * line is read. The outer while(true) only loops again after a non-IO exception, which re-enters
   * the read loop at the next unread line. Every other exit path reaches the final break.
   */
  public void process(ITypeLib typeLib, ITypeInfo typeInfo, ISWTtoCOMMonitor monitor) throws IOException, GenerateFailedException {

    String packageName = getPackageName(inputTemplate, generatorOptions);
    String fileName = createTypeFileName(inputTemplate, typeInfo, generatorOptions);
    OutputStream os = fileCreator.createJavaFile(packageName, fileName);
    PrintWriter pw = new PrintWriter(os);
    BufferedReader is = new BufferedReader(new InputStreamReader(inputTemplate.getContents()));
    IOException readFailure = null;
    while (true) {
      try {
        String szLine;
        while ((szLine = is.readLine()) != null) {
          String szTrigger;
          if ((szTrigger = getTriggerClass(szLine)) != null) {
            // Trigger names are relative to the generator package, so a marker !abc! loads
            // au.com.quararia.swttocom.generator.abc, which needs a public no-argument
            // constructor. A load or cast failure falls to the generic catch below.
            IGenTrigger oTrig = (IGenTrigger)Class.forName("au.com.quararia.swttocom.generator." + szTrigger).newInstance();
            oTrig.setTemplate(inputTemplate);
            oTrig.setTypeLib(typeLib);
            oTrig.setGeneratorOptions(generatorOptions);
            // A true return means failure. With a monitor, each error is reported here, and any
            // error call that returns true stops the rest of the template.
            boolean failed = oTrig.process(typeInfo, pw);
            if (failed) {
              if (monitor != null) {
                boolean abort = false;
                List errList = oTrig.getErrorList();
                for (Iterator itr = errList.iterator(); itr.hasNext();) {
                  if (monitor.error(itr.next().toString())) {
                    abort = true;
                  }
                }
                if (abort) {
                  // Bail
                  break;
                }
              } else {
                // Without a monitor a processed trigger ends the output
                break;
              }
            }
            // Warnings are reported on every trigger run. Errors are taken here only when the
            // trigger did not fail, so each error reaches the monitor once.
            if (monitor != null) {
              boolean abort = false;
              List warnList = oTrig.getWarningList();
              if (warnList != null && warnList.size() > 0) {
                for (Iterator itr = warnList.iterator(); itr.hasNext();) {
                  monitor.warning(itr.next().toString());
                }
              }
              
              // A failed trigger's errors were reported above.
              List errList = failed ? Collections.EMPTY_LIST : oTrig.getErrorList();
              for (Iterator itr = errList.iterator(); itr.hasNext();) {
                if (monitor.error(itr.next().toString())) {
                  abort = true;
                }
              }
             
              if (abort) {
                break;
              }
            }
          } else {
            // No existing trigger so just spit it out
            pw.println(szLine);
          }
        }
      } catch (IOException ioe) {
        // Reported to the caller once the streams are closed
        readFailure = ioe;
      } catch (Exception e) {
        // Without a monitor such exceptions are dropped and processing still resumes.
        if (monitor != null) {
          monitor.exception(e);
        }
        // Carry on with the next template line
        continue;
      }
      break;
    }

    // The reader is closed before the writer, and closing the writer flushes everything copied or
    // written by triggers.
    try {
      is.close();
      pw.close();
    } catch (IOException ex) {

    }
    if (readFailure != null) {
      throw readFailure;
    }
  }

  /**
   * Returns the text between the first and second '!' on the line, e.g. "ab!xyz!cd" gives "xyz". A
   * line with fewer than two markers gives null and is copied unchanged.
   */
  private String getTriggerClass(String szLine) {
    char c;
    int i;
    boolean bCopyOn = false;
    StringBuffer szTrigBuf = new StringBuffer();

    for (i = 0; i < szLine.length(); i++) {
      c = szLine.charAt(i);
      if (c == '!') { // Start & End Marker
        if (bCopyOn) { // We're gone do the end
          return new String(szTrigBuf);
        } else { // We were off now we on
          bCopyOn = true;
        }
      } else {
        if (bCopyOn) {
          szTrigBuf.append(c);
        }
      }
    }
    // Didn't find a trigger
    return null;

  }

  /**
   * Builds prefix + type name + suffix + "." + extension, skipping null parts. For example, type
   * name IFoo with suffix Impl and extension java gives IFooImpl.java. A null typeInfo leaves only
   * the template's affixes.
   */
  private static String createTypeFileName(Template template, ITypeInfo typeInfo, SWTtoCOMGeneratorOptions generatorOptions) {

    String filename = "";

    if (typeInfo != null) {
      filename += typeInfo.getName();
    }

    String classNamePrefix = template.getClassNamePrefix();
    
    if (classNamePrefix != null) {
      filename = classNamePrefix + filename;
    }
    
    String classNameSuffix = template.getClassNameSuffix();

    if (classNameSuffix != null) {
      filename += classNameSuffix;
    }

    String fileNameExtension = template.getFileNameExtension();
    if (fileNameExtension != null) {
      filename += "." + fileNameExtension;
    }

    return filename;

  }

  /**
   * Appends the template's package suffix to the library package, e.g. com.x with suffix impl
   * gives com.x.impl. Without a library package the suffix alone is used, and the result is null
   * when both are missing.
   */
  private static String getPackageName(Template template, SWTtoCOMGeneratorOptions generatorOptions) {
    String packageName = generatorOptions.getFullLibraryPackageName();
    if (packageName == null) {
      packageName = template.getPackageSuffix();
    } else {
      if (template.getPackageSuffix() != null) {
        packageName += "." + template.getPackageSuffix();
      } 
    }
    return packageName;
  }

  
}
