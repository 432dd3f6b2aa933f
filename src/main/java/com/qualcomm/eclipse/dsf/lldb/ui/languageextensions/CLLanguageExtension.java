/*
 * Adds OpenCL address-space and access qualifiers on top of the GCC C language. The keyword list
 * reported to callers gains the eight qualifiers, and both scanner configuration overrides return
 * a shared configuration that defines them as empty macros, so the parser sees ordinary C.
 * getAdapter answers keyword queries with this object.
 */
package com.qualcomm.eclipse.dsf.lldb.ui.languageextensions;

import com.qualcomm.eclipse.dsf.lldb.debug.Debug;

import java.lang.reflect.Array;

import org.eclipse.cdt.core.dom.ast.gnu.c.GCCLanguage;
import org.eclipse.cdt.core.dom.parser.IScannerExtensionConfiguration;
import org.eclipse.cdt.core.dom.parser.ISourceCodeParser;
import org.eclipse.cdt.core.index.IIndex;
import org.eclipse.cdt.core.model.ICLanguageKeywords;
import org.eclipse.cdt.core.parser.IParserLogService;
import org.eclipse.cdt.core.parser.IScanner;
import org.eclipse.cdt.core.parser.IScannerInfo;
import org.eclipse.cdt.core.parser.ParserMode;

public class CLLanguageExtension extends GCCLanguage implements ICLanguageKeywords {

	public CLLanguageExtension() {
	}

	/**
	 * The inherited keywords come first and the eight qualifiers follow; if the parent reports N
	 * keywords, the result has N+8. Duplicates are not removed, and the count is logged on every
	 * call.
	 */
	public String[] getKeywords() {
		String[] keywords = concat(String.class, super.getKeywords(), new String[] { "__kernel", "__global", "__local", "__constant",
				"__private", "__read_only", "__write_only", "__read_write" });
		Debug.log(new StringBuilder("Keyword count: ").append(keywords.length).toString());
		return keywords;
	}

	@Override
	protected ISourceCodeParser createParser(IScanner scanner, ParserMode parserMode, IParserLogService logService,
			IIndex index) {
		return super.createParser(scanner, parserMode, logService, index);
	}

	/**
	 * Takes clazz because a T[] cannot be created from the type parameter alone. For example, if A
	 * has 2 elements and B has 3, the result has length 5 and B fills indices 2 to 4. A null array
	 * throws NullPointerException at its length read.
	 */
	static <T> T[] concat(Class<T> clazz, T[] A, T[] B) {
		int aLen = A.length;
		int bLen = B.length;
		@SuppressWarnings("unchecked")
		T[] C = (T[]) Array.newInstance(clazz, aLen + bLen);
		System.arraycopy(A, 0, C, 0, aLen);
		System.arraycopy(B, 0, C, aLen, bLen);
		return C;
	}

	@Override
	protected IScannerExtensionConfiguration getScannerExtensionConfiguration() {
		return CLScannerExtensionConfiguration.getInstance();
	}

	/**
	 * The scanner info is ignored, so every call gets the same singleton.
	 */
	@Override
	protected IScannerExtensionConfiguration getScannerExtensionConfiguration(IScannerInfo info) {
		return CLScannerExtensionConfiguration.getInstance();
	}

	@Override
	public Object getAdapter(Class adapter) {
		Debug.log("LLDB OpenCL Language adapter called for.");
		if (ICLanguageKeywords.class.equals(adapter))
			return this;
		return super.getAdapter(adapter);
	}
}
