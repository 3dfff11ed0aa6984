/*
 * Checks that JsonHelper's parseResult reads an empty string and the text "null" in number fields
 * as zero, and a numeric string or a plain number as that number. It also checks that toJson
 * writes the field isPublic back under its serialized name "public". The child list exercises the
 * same rules one level deeper.
 */
package net.torritra.wisdomtree.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.torritra.wisdomtree.net.bean.ConfirmViewResult;

import org.junit.Test;

/**
 * JsonHelper on the served Gson: its lenient number adapters and the @SerializedName names.
 */
public class ThirdPartyGsonTest {

    @Test
    public void emptyOrNullNumbersReadAsZeroAndSerializedNamesApply() throws Exception {
        // Each number field takes a different path: schoolId is empty, classId is a quoted number,
        // the child's childId is the word null and its schoolId a bare number.
        String json = "{\"schoolId\":\"\",\"classId\":\"12\",\"existChildren\":"
                + "[{\"childId\":\"null\",\"schoolId\":3,\"public\":true}]}";
        ConfirmViewResult result = JsonHelper.getInstance().parseResult(null, json, ConfirmViewResult.class, false);
        assertEquals(0, result.schoolId);
        assertEquals(12, result.classId);
        assertEquals(0, result.existChildren.get(0).childId);
        assertEquals(3, result.existChildren.get(0).schoolId);
        assertTrue(result.existChildren.get(0).isPublic);
        // The check runs on the written JSON text, so it fails if the Java field name isPublic is
        // written in place of "public".
        assertTrue(JsonHelper.getInstance().toJson(result.existChildren.get(0)).contains("\"public\":true"));
    }
}
