/*
 * Holds a fixed lookup table from encoded string keys to encoded string values, filled once when
 * the class initializes and read only through lookup. Every key and every value passes through
 * u796.֏ before it is stored, so the map holds whatever that call returns rather than the literals
 * written here. Callers get the empty string for any key with no entry, so a missing key can't be
 * told apart from an entry whose value is empty.
 */
package com.baidu.mobads.errormsg;

import com.ims.snow.u796;

import java.util.HashMap;
import java.util.Map;

/**
 * Has only static members, so one table is shared by every caller in the process.
 */
public class StringTable {

    /**
     * Private and written only in the static block, so once class initialization is done nothing
     * in this class changes it.
     */
    private static Map<String, String> entries;
    static {
        // The static block runs once, and it finishes before the first call to lookup proceeds,
        // because the JVM initializes the class before any of its static methods run.
        entries = new HashMap<String, String>();
        // 75 entries follow; HashMap keeps the last put when two keys are equal, so an entry whose
        // key, after u796.֏, equals an existing one would replace that value without any error.
        entries.put(u796.֏("VlhfVFVJ"), u796.֏("j8fYgtT7k8uW3dvnhvD8kdrE"));
        entries.put(u796.֏("VlheVFVJ"), u796.֏("j8fYgtT7PC/Oh8aO7suCxc+Ojok="));
        entries.put(u796.֏("VlheVFVI"), u796.֏("j8fYgtT7PC/OgOqPw8KA6f2MkJ6CxvWCxcWQ16U="));
        entries.put(u796.֏("VlheVFVL"), u796.֏("j8fYgtT7kvGuTBUOGxSBxtSNq5eA1NWBwcg="));
        entries.put(u796.֏("VlheVFVK"), u796.֏("j8fYgtT7kvGuSwMDiO3tn+nHzofGju7Lg+X8g4WX"));
        entries.put(u796.֏("VlheVFVN"), u796.֏("j8fYgtT7kvGuSgIOChYAC5HUi97mx4n47JHaxA=="));
        entries.put(u796.֏("VlheVFVM"), u796.֏("j8fYgtT7kvGuWRcYBgCBwfiOurCB2/o="));
        entries.put(u796.֏("VlhcVFVJ"), u796.֏("gtL7g/HRkdSL3ubHiNjfnNHa"));
        entries.put(u796.֏("VlhcVFRJ"), u796.֏("gtL7g/HRPC/Oh8aO7suCxc+Ojok="));
        entries.put(u796.֏("VlhcVFRI"), u796.֏("gtL7g/HRPC/Oh8aO7suM7eyDhZeI1OMpNioljbaSgfzZgdjs"));
        entries.put(u796.֏("VlhcVFRL"), u796.֏("gtL7g/HRPC/Mr8eO+uyKxfkmeWs3jNfug+XfjL6ngf3n"));
        entries.put(u796.֏("VlhcVFdJ"), u796.֏("gtL7g/HRPC/Mr8eO+uyKxfmNkpiO6fwtIZ3Kysy5yIH7/Y3W2g=="));
        entries.put(u796.֏("VlhcVFZJ"), u796.֏("gtL7g/HRkuKi3vvEi9vEn/TEzYTdjcvV"));
        entries.put(u796.֏("VlhcVFFJ"), u796.֏("gtL7g/HRkdOR3+7gifjJncrKzLnIj9PegN3E"));
        entries.put(u796.֏("VlhcVFBJ"), u796.֏("gtL7g/HRk/in3Nr0iNfens70zofGju7LgsXPjo6J"));
        entries.put(u796.֏("VlhcVFNJ"), u796.֏("gtL7g/HRkOev3ffli9vEn/TEw6z+gMDLisX5g4WPg9fyjMr4k9iC3eHkiujgnOXmz6rrjcH6jODwg4WPgdntgen8kPun3N/oh+PR"));
        entries.put(u796.֏("VlhbVFVJ"), u796.֏("j8bRgcH+kdSL3ubHiNjfnNHa"));
        entries.put(u796.֏("VlhbVFRJ"), u796.֏("j8bRgcH+ktqR3fnji9vEn/TEzYTdjcvV"));
        entries.put(u796.֏("VlhbVFRI"), u796.֏("j8bRgcH+ktqR3fnji9vEn/TEw6z+gMDL"));
        entries.put(u796.֏("VlhbVFdJ"), u796.֏("gfvigNjlktiR39z3i9vEn/TEzYTdjcvV"));
        entries.put(u796.֏("VlhbVFdI"), u796.֏("gfvigNjlktiR39z3i9vEn/TEw6z+gMDL"));
        entries.put(u796.֏("VlhbVFZJ"), u796.֏("gfvigNjlktiR39z3iO3tn+nHzofGju7LgsXPjo6J"));
        entries.put(u796.֏("VlhbVFFJ"), u796.֏("gfvigNjlktiR39z3i9zenvzjzKTLjNDFg/jajJaCgsze"));
        entries.put(u796.֏("VlhbVFBJ"), u796.֏("gubtgfD/kdSL3ubHiNjfnNHa"));
        entries.put(u796.֏("VlhbVFNJ"), u796.֏("j8bRgcH+kPWh3ejfi9vEn/TEzYTdjcvV"));
        entries.put(u796.֏("VlhbVFJJ"), u796.֏("j8bRgcH+kP+F3N/oicTikdrtzZTBj9PegN3E"));
        entries.put(u796.֏("VlhbVFJI"), u796.֏("j8bRgcH+kP+F3N/oicTikdrtzZTBgfv9jdba"));
        // Each line is an independent put, so entries can be added or removed without touching the
        // others; their order matters only when keys are equal.
        entries.put(u796.֏("VlhbVF1J"), u796.֏("BgYLFgoQEUtDXEeP096A3cQ="));
        entries.put(u796.֏("VlhbVF1I"), u796.֏("BgYLFgoQEUtDXEeOz9iAxfqCvqGPx8A="));
        entries.put(u796.֏("VlhbVFxJ"), u796.֏("j8bRgcH+kNql3d79itTfnNrTzofGju7LgsXPjo6J"));
        entries.put(u796.֏("VlhbVVVJ"), u796.֏("j8bRgcH+kNql3d79itTfnNrTz5bajdXCgsXPjo6J"));
        entries.put(u796.֏("VlhbVVRJ"), u796.֏("j8bRgcH+kNql3d79itTfnNrTw5P/jdXCgsXPjo6J"));
        entries.put(u796.֏("VlhaVFVJ"), u796.֏("gNX+g97lkuWF3cXri9vEn/TEzYTdjcvV"));
        entries.put(u796.֏("VlhaVFRJ"), u796.֏("gNX+g97lkPea3froi9vEn/TEzYTdjcvV"));
        entries.put(u796.֏("VlhaVFRI"), u796.֏("gNX+g97lkPea3froi9vEn/TEzJjbjdPrjO3sg4WX"));
        entries.put(u796.֏("VlhaVFdJ"), u796.֏("gNX+g97lndS03unNiNXenOvgzYTdjcvV"));
        entries.put(u796.֏("VlhaVFdI"), u796.֏("gNX+g97lndS03unNiNXenOvgw6z+gMDL"));
        entries.put(u796.֏("VlhaVFZJ"), u796.֏("gNX+g97lndS60PfNivHjnsTQz6bsj9PegN3E"));
        entries.put(u796.֏("VlhaVFZI"), u796.֏("gNX+g97lndS60PfNivHjnsTQz6bsgfv9jdba"));
        entries.put(u796.֏("VlhaVFFJ"), u796.֏("MAFCIgye9sbNut6N89SA5PWPlZmB6cCD2cOQz5s="));
        entries.put(u796.֏("VlhaVFFI"), u796.֏("MAFCIgye9sbNut6N89SA5PWPlZmB6cCCxcWQ16XR8/GHy8o="));
        entries.put(u796.֏("VlhaVFBJ"), u796.֏("MAFCIgye9sbNut6M0MWA9sKOloKC0smA2tiT6oXf29KKwNQ="));
        entries.put(u796.֏("VlhaVFNJ"), u796.֏("MAFCIgye9sbNut6N/+mC3sWMloKCzN4="));
        entries.put(u796.֏("VlhaVFJJ"), u796.֏("MAFCIgyRyvXMtsKP5dKD+fSPlZmB6cCD2cOQz5s="));
        entries.put(u796.֏("VlhZVFVJ"), u796.֏("gvX/gsX+ktqR3fnji9vEn/TEzYTdjcvV"));
        entries.put(u796.֏("VlhZVFVI"), u796.֏("gvX/gsX+ktqR3fnji9vEn/TEw6z+gMDL"));
        entries.put(u796.֏("VlhZVFRJ"), u796.֏("gNPggd/fkdSL3ubHiNjfnNHa"));
        entries.put(u796.֏("VlhZVFdJ"), u796.֏("gNLDgd/fkdSL3ubHiNjfnNHa"));
        entries.put(u796.֏("VlhZVFZJ"), u796.֏("gsb1gNj0k/yc0fDciezWncrKzLnIj9PegN3E"));
        entries.put(u796.֏("VlhYVFVJ"), u796.֏("gtHQgfTzkdancSOP096A3cQ="));
        entries.put(u796.֏("VlhYVFVI"), u796.֏("gtHQgfTzkdancSOO886D7cOOl60="));
        entries.put(u796.֏("VlhYVFVL"), u796.֏("gtHQgfTzkdancSOO886A6dqMvpA="));
        entries.put(u796.֏("VlhYVFVK"), u796.֏("gtHQgfTzkdancSOM1+qAw+GMvpAuLIvc6Jz50sO96g=="));
        entries.put(u796.֏("VlhYVFRJ"), u796.֏("gtHQgfTzkdan3dfSisvdncrKzLnIj9PegN3E"));
        entries.put(u796.֏("VlhYVFdJ"), u796.֏("gtHQgfTzkdan3dfSisvdnNvWz4LBj9PegN3E"));
        entries.put(u796.֏("VlhYVFZJ"), u796.֏("gtHQgfTzkdan3dfSisvdkN7zz4LBj9PegN3E"));
        entries.put(u796.֏("VlhYVFFJ"), u796.֏("gtHQgfTzkdan3NjJieXKnsnRz5zW"));
        entries.put(u796.֏("VlhYVFBJ"), u796.֏("j8/pjcfokNKV3fbiiP7hnsj6zYP7jvLFgcLDjb2Ygdv6gt7Ynd2Z"));
        entries.put(u796.֏("VlhYVFBI"), u796.֏("j8/pjcfok8ut0cXwivTontLbwofggfrb"));
        entries.put(u796.֏("VlhYVFBL"), u796.֏("NCwkgNnZnOu43/3sit3anOThzoXqjsDwgcf+j5K2Kjs8NILj8Y6Th4L55YDY9JPEvtzZ44vc6J3N68K/0w=="));
        entries.put(u796.֏("VVhfVFVJ"), u796.֏("gf/PgdzGkPqg0Nj8iv/7"));
        entries.put(u796.֏("VVheVFVJ"), u796.֏("gf/PgdzGkPqg3vLYienL"));
        entries.put(u796.֏("VVheVFRJ"), u796.֏("gtHQgfTzk/yK38rWivTo"));
        entries.put(u796.֏("VVheVFdJ"), u796.֏("gtHQgfTzkOOx3uPniNXenOvgzofGju7LgsXPjo6J"));
        entries.put(u796.֏("VVheVFdI"), u796.֏("gtHQgfTzkOOx3uPniNXenOvgzofGju7Lg+7VjZmtj8fpge3S"));
        entries.put(u796.֏("VVheVFZJ"), u796.֏("gtHQgfTzkOGC3Nr0iNXenOvgzofGju7LgsXPjo6J"));
        entries.put(u796.֏("VVheVFZI"), u796.֏("gtHQgfTzkOGC3Nr0iNXenOvgzofGju7Lg+7VjZmtj8fpge3S"));
        entries.put(u796.֏("VVheVFFJ"), u796.֏("gfPygeDwk9qt3u3NivjVnOjrzoDFjcvV"));
        entries.put(u796.֏("VVheVFBJ"), u796.֏("gOrWgeLCkPin3d38ivjVnOjrzoDFjcvV"));
        entries.put(u796.֏("VVheVFNJ"), u796.֏("gebHgdzGk8ut0cXwi9zHnNHa"));
        entries.put(u796.֏("VVheVFJJ"), u796.֏("gebHgdzGk+Sl0NjYi9zHnNHa"));
        entries.put(u796.֏("VVheVF1J"), u796.֏("gebHgdzGkNG+3/PAiujgnOXmzoDFjcvV"));
        entries.put(u796.֏("VVheVFxJ"), u796.֏("gebHgdzGkNG+3/PAiujgnNHMz4jojNfGgN3E"));
        entries.put(u796.֏("VVheVVVJ"), u796.֏("gebHgdzGkPCU3sfvi9zHnNHa"));
        // New entries belong in this block, since it is the only place that writes the table.
        entries.put(u796.֏("VVheVVRJ"), u796.֏("gebHgdzGkPCU3+7vi9zHnNHa"));
    }

    /**
     * Returns the stored value for an exact key match; a key that was never put, including null,
     * which HashMap accepts for get, falls through to the empty string.
     */
    public static String lookup(String key) {
        String value = entries.get(key);
        // Maps a miss, or a stored null value, to the empty string, so callers can append or
        // compare the result without a null check.
        if (value == null)
            value = "";
        return value;
    }
}
