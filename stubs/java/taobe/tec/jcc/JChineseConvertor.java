/*
 * Stand-in for the JChineseConvertor library (no registry serves it): it hands the
 * simplified-to-traditional conversion on to opencc4j.
 */
package taobe.tec.jcc;

import java.io.IOException;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

public class JChineseConvertor {

    private static JChineseConvertor instance;

    public static synchronized JChineseConvertor getInstance() throws IOException {
        if (instance == null) {
            // Never throws here; the library may, reading its conversion table.
            instance = new JChineseConvertor();
        }
        return instance;
    }

    public String s2t(String simplified) {
        return ZhConverterUtil.toTraditional(simplified);
    }
}
