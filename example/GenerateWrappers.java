/*
 * Builds a small type library in memory, then generates its SWT-to-COM wrapper sources into the
 * output folder, one TemplateProcessor run per file. The main loop picks templates by each type's
 * kind and events flag, so one type can produce up to three files. The file creator maps each
 * package to nested folders and prints each path, and the monitor reports problems on the console
 * without stopping. Once every type is done, a single library-wide automation object factory is
 * generated, because the options enable it.
 */
import au.com.quararia.jatlom.FuncDesc;
import au.com.quararia.jatlom.ITypeInfo;
import au.com.quararia.jatlom.ImplType;
import au.com.quararia.jatlom.InvokeKind;
import au.com.quararia.jatlom.ParamDesc;
import au.com.quararia.jatlom.TypeDesc;
import au.com.quararia.jatlom.TypeInfo;
import au.com.quararia.jatlom.TypeKind;
import au.com.quararia.jatlom.TypeLib;
import au.com.quararia.jatlom.VarType;
import au.com.quararia.jatlom.Variant;
import au.com.quararia.swttocom.generator.ISWTtoCOMFileCreator;
import au.com.quararia.swttocom.generator.ISWTtoCOMMonitor;
import au.com.quararia.swttocom.generator.SWTtoCOMGeneratorOptions;
import au.com.quararia.swttocom.generator.TemplateProcessor;
import au.com.quararia.swttocom.generator.templates.Template;
import au.com.quararia.swttocom.generator.templates.TemplateManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Generates the wrappers for a small type library built with the stand-in, into the folder named
 * by the first argument: java -cp target/classes example/GenerateWrappers.java out
 */
public class GenerateWrappers {

	public static void main(String[] args) throws Exception {
		// With no argument, the relative folder "out" is used, so it is resolved against the
		// working directory.
		final File outputFolder = new File(args.length > 0 ? args[0] : "out");
		TypeLib typeLib = buildTypeLib();

		SWTtoCOMGeneratorOptions options = new SWTtoCOMGeneratorOptions();
		options.setBasePackageName("com.example");
		options.setLibraryPackageName("office");
		options.setJavaComplianceLevel("1.5");
		options.setGenerateAutomationObjectFactory(true);
		options.setGenerateCompositeAsDelegate(true);
		options.setBindCoClassAsAliasToDefaultInterface(true);

		// A null package writes straight into the output folder; "com.example.office" becomes
		// com/example/office under it. FileOutputStream replaces any file already there, and the
		// stream is handed back open for the processor to write to.
		ISWTtoCOMFileCreator fileCreator = new ISWTtoCOMFileCreator() {
			public OutputStream createJavaFile(String packageName, String fileName) throws IOException {
				File folder = packageName == null ? outputFolder : new File(outputFolder, packageName.replace('.', File.separatorChar));
				folder.mkdirs();
				File file = new File(folder, fileName);
				System.out.println(file.getPath());
				return new FileOutputStream(file);
			}
		};
		// Because error answers false, the processor goes on writing the rest of a file after an
		// error rather than cutting it short.
		ISWTtoCOMMonitor monitor = new ISWTtoCOMMonitor() {
			public boolean error(String message) {
				System.err.println("error: " + message);
				return false;
			}

			public void warning(String message) {
				System.err.println("warning: " + message);
			}

			public void exception(Exception e) {
				e.printStackTrace();
			}
		};

		// Types come back in the order they were added: Color, Handle, IDocument, DocumentEvents,
		// IApplication, Document. IDispatch belongs to the separate stdole library, so it is never
		// visited here.
		for (int i = 0; i < typeLib.getTypeInfoCount(); i++) {
			ITypeInfo typeInfo = typeLib.getTypeInfo(i);
			TypeKind kind = typeInfo.getTypeKind();
			boolean events = typeInfo.isEventsInterface();
			if (kind == TypeKind.TKIND_ENUM) {
				generate(TemplateManager.getEnumTemplate(), typeLib, typeInfo, fileCreator, options, monitor);
			} else if (kind == TypeKind.TKIND_ALIAS) {
				generate(TemplateManager.getAliasTemplate(), typeLib, typeInfo, fileCreator, options, monitor);
			} else if (kind == TypeKind.TKIND_DISPATCH || kind == TypeKind.TKIND_INTERFACE) {
				// The tests show that true as the second argument gives the public interface and
				// false gives the class in the impl package. For an events interface, false gives
				// the listener instead, and true as the fourth argument gives the adapter. So
				// IDocument yields two files and DocumentEvents yields three.
				generate(TemplateManager.getTemplateByTypeKind(kind, true, events, false), typeLib, typeInfo, fileCreator, options, monitor);
				generate(TemplateManager.getTemplateByTypeKind(kind, false, events, false), typeLib, typeInfo, fileCreator, options, monitor);
				if (events) {
					generate(TemplateManager.getTemplateByTypeKind(kind, false, true, true), typeLib, typeInfo, fileCreator, options, monitor);
				}
			} else if (kind == TypeKind.TKIND_COCLASS) {
				generate(TemplateManager.getCoClassTemplate(), typeLib, typeInfo, fileCreator, options, monitor);
				// Document has a ProgID, so it gets a composite. A coclass without one gets only
				// its coclass file here, even though the composite template can fall back to the
				// CLSID.
				if (typeInfo.getProgID() != null) {
					generate(TemplateManager.getCompositeTemplate(), typeLib, typeInfo, fileCreator, options, monitor);
				}
			}
		}
		// The factory covers the whole library, so it is run once with a null type info. Its
		// template is chosen by the compliance level, "1.5" here.
		if (options.isGenerateAutomationObjectFactory()) {
			generate(TemplateManager.getAutomationFactoryTemplate(options.getJavaComplianceLevel()), typeLib, null, fileCreator, options, monitor);
		}
	}

	/**
	 * A new processor is built for every file. Any exception that process throws, rather than
	 * passing to the monitor, propagates out of main and ends the run.
	 */
	private static void generate(Template template, TypeLib typeLib, ITypeInfo typeInfo, ISWTtoCOMFileCreator fileCreator,
			SWTtoCOMGeneratorOptions options, ISWTtoCOMMonitor monitor) throws Exception {
		new TemplateProcessor(template, fileCreator, options).process(typeLib, typeInfo, monitor);
	}

	/**
	 * A document library: an enumeration, an alias, a dispinterface with its events, a dual
	 * interface and a createable coclass.
	 */
	private static TypeLib buildTypeLib() {
		// IDispatch is marked imported so that it is treated as belonging to another library;
		// IApplication derives from it below.
		TypeLib stdole = new TypeLib("stdole", "{00020430-0000-0000-C000-000000000046}");
		TypeInfo iDispatch = stdole.addType("IDispatch", TypeKind.TKIND_INTERFACE);
		iDispatch.setImported(true);

		TypeLib typeLib = new TypeLib("Office", "{6B9A3F10-2C4D-4E5F-8A9B-0C1D2E3F4A5B}");
		// These two descriptors are shared by many members, so the same TypeDesc object appears in
		// several places.
		TypeDesc int4 = new TypeDesc(VarType.VT_I4);
		TypeDesc bstr = new TypeDesc(VarType.VT_BSTR);

		TypeInfo color = typeLib.addType("Color", TypeKind.TKIND_ENUM);
		// Each enum member needs a constant value; MonitorTest shows that a member without one
		// makes the enum template throw a NullPointerException, which reaches the monitor.
		color.addVariable("Red", 0, int4).setConstantValue(new Variant(0));
		color.addVariable("Green", 1, int4).setConstantValue(new Variant(1));
		color.addVariable("Blue", 2, int4).setConstantValue(new Variant(2));

		TypeInfo handle = typeLib.addType("Handle", TypeKind.TKIND_ALIAS);
		// An alias needs its target type; without it the alias template reports an error to the
		// monitor.
		handle.setTypeDescAlias(int4);

		TypeInfo document = typeLib.addType("IDocument", TypeKind.TKIND_DISPATCH);
		document.setGUID("{6B9A3F11-2C4D-4E5F-8A9B-0C1D2E3F4A5B}");
		document.setDocumentation("A document");
		// A variable on a dispinterface becomes a getter and a setter; the tests show getTitle and
		// a setTitle that returns boolean.
		document.addVariable("Title", 1, bstr);
		// The property get and put share DISPID 2, pairing them as one property.
		document.addFunction("PageCount", 2, InvokeKind.INVOKE_PROPERTYGET, int4);
		document.addFunction("PageCount", 2, InvokeKind.INVOKE_PROPERTYPUT, null).addParameter("count", int4, ParamDesc.FLAG_IN);
		FuncDesc print = document.addFunction("Print", 3, InvokeKind.INVOKE_FUNC, new TypeDesc(VarType.VT_BOOL));
		print.addParameter("Printer", bstr, ParamDesc.FLAG_IN).addParameter("Copies", int4, ParamDesc.FLAG_IN);
		// Of Print's two parameters, only the last one, Copies, is counted as optional.
		print.setOptionalParameterCount(1);
		document.addFunction("Item", 0, InvokeKind.INVOKE_FUNC, bstr).addParameter("Index", int4, ParamDesc.FLAG_IN);
		document.addFunction("_NewEnum", -4, InvokeKind.INVOKE_FUNC, new TypeDesc(VarType.VT_UNKNOWN));

		TypeInfo events = typeLib.addType("DocumentEvents", TypeKind.TKIND_DISPATCH);
		events.setGUID("{6B9A3F12-2C4D-4E5F-8A9B-0C1D2E3F4A5B}");
		events.setEventsInterface(true);
		events.addFunction("Opened", 1, InvokeKind.INVOKE_FUNC, null);
		events.addFunction("Closed", 2, InvokeKind.INVOKE_FUNC, null).addParameter("Reason", int4, ParamDesc.FLAG_IN);

		TypeInfo application = typeLib.addType("IApplication", TypeKind.TKIND_INTERFACE);
		application.setGUID("{6B9A3F13-2C4D-4E5F-8A9B-0C1D2E3F4A5B}");
		application.addImplType(iDispatch, 0);
		// The out/retval parameter carries the property value through a pointer to BSTR, while the
		// function itself returns HRESULT. CoClassTest shows that the same shape becomes a getter
		// returning the pointed-to type.
		application.addFunction("Version", 1, InvokeKind.INVOKE_PROPERTYGET, new TypeDesc(VarType.VT_HRESULT))
				.addParameter("pVal", new TypeDesc(bstr), ParamDesc.FLAG_OUT | ParamDesc.FLAG_RETVAL);
		application.addFunction("Quit", 2, InvokeKind.INVOKE_FUNC, new TypeDesc(VarType.VT_HRESULT));

		// Being createable gives the coclass a static create method; its default interface is
		// IDocument.
		TypeInfo documentClass = typeLib.addType("Document", TypeKind.TKIND_COCLASS);
		documentClass.setGUID("{6B9A3F14-2C4D-4E5F-8A9B-0C1D2E3F4A5B}");
		documentClass.setProgID("Office.Document.1");
		documentClass.setCreateable(true);
		documentClass.addImplType(document, ImplType.FLAG_DEFAULT);
		// DEFAULT plus SOURCE marks DocumentEvents as the default event source, which gives the
		// coclass an add-listener method for it.
		documentClass.addImplType(events, ImplType.FLAG_DEFAULT | ImplType.FLAG_SOURCE);
		return typeLib;
	}
}
