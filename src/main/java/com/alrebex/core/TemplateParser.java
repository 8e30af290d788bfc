/*
 * Builds a Template from a server config JSON. parseUnitTemplate finds the object at
 * unit.unit_<unitId> and hands it to parseTemplate, which reads uid plus the id, ad type,
 * orientation and CTA fields of its tpl object. A missing path gives null, while missing fields
 * give 0 or an empty CTA.
 */
package com.alrebex.core;

import com.alrebex.cache.database.entity.Template;

import org.json.JSONObject;

public final class TemplateParser {

    public static final String TEMPLATE_FIELD = "tpl";
    public static final String ID_FIELD = "id";
    public static final String AD_TYPE_FIELD = "at";
    public static final String ORIENTATION_FIELD = "ori";
    public static final String CTA_FIELD = "fcta";

    private final Template parseTemplate(JSONObject json) {
        Template t = new Template();
        // The ternary boxes to Integer, so a null json stores the text "null"; otherwise uid, or 0
        // when absent.
        t.setUnitId(String.valueOf(json != null ? json.optInt("uid") : null));
        if (json != null) {
            JSONObject temp = json.optJSONObject(TEMPLATE_FIELD);
            if (temp != null) {
                t.setTemplateId(temp.optInt(ID_FIELD, 0));
                t.setTemplateAdType(temp.optInt(AD_TYPE_FIELD, 0));
                t.setTemplateOrientation(temp.optInt(ORIENTATION_FIELD, 0));
                String cta = temp.optString(CTA_FIELD, "");
                t.setTemplateCta(cta);
                // Only a nonzero template id gets a timestamp, so an id of 0 leaves templateTime
                // at the Template default.
                if (t.getTemplateId() != 0) {
                    t.setTemplateTime(System.currentTimeMillis());
                }
            }
        }
        return t;
    }

    public final Template parseUnitTemplate(String unitId, JSONObject json) {
        if (json != null) {
            JSONObject unitObject = json.optJSONObject("unit");
            if (unitObject != null) {
                // For unitId "12", this reads the object at unit.unit_12.
                JSONObject target = unitObject.optJSONObject("unit_" + unitId);
                if (target != null) {
                    return parseTemplate(target);
                }
            }
        }
        // Null when json, unit or the unit's entry is missing.
        return null;
    }

    public static final Companion COMPANION = new Companion();

    public static final class Companion {
        private Companion() {
        }

    }
}
