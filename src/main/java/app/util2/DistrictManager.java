/*
 * Loads a province, city and district tree from the districtcode.xml asset and answers lookups on
 * it. The first getInstance call parses the file in the private constructor into the static
 * districtMap, keyed by each province's lid. Cities and districts nest in each bean's children
 * map, keyed by their own lids. getDistrictList flattens the top level once and caches it, and
 * getDistrictText searches all three levels for a code. All state is static, so every caller
 * shares one parsed tree.
 */
package app.util2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.syravel.android.app.bean.DistrictBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class DistrictManager {
    /**
     * Created on the first getInstance call. The context passed then is used only while parsing,
     * and contexts passed on later calls are ignored.
     */
    private static DistrictManager instance;
    /**
     * Null until the parser reaches START_DOCUMENT, so it stays null if the asset cannot be
     * opened. If parsing stops partway, it holds only the provinces whose closing tag was reached.
     */
    private static HashMap<String, DistrictBean> districtMap;
    private static ArrayList<DistrictBean> districtList;

    /**
     * Returns the shared instance, building it on the first call. The constructor parses only
     * while districtMap is still null.
     */
    public static DistrictManager getInstance(Context context) {
        if (instance == null) {
            instance = new DistrictManager(context);
        }
        return instance;
    }

    /**
     * Returns the live map rather than a copy, so changes made by a caller are seen by every other
     * method.
     */
    public HashMap<String, DistrictBean> getDistrictMap() {
        return districtMap;
    }

    /**
     * Built once from the map's values and then cached. HashMap iteration has no fixed order, and
     * later changes to districtMap do not show up here. Throws NullPointerException if parsing
     * never created the map.
     */
    public ArrayList<DistrictBean> getDistrictList() {
        if (districtList == null) {
            districtList = new ArrayList<>();
            for (String s : districtMap.keySet()) {
                districtList.add(districtMap.get(s));
            }
        }
        return districtList;
    }

    /**
     * Scans province keys, then each province's city keys, then each city's district keys, and
     * returns the first match's text, or an empty string if nothing matches. Every call walks the
     * tree. An exception, such as a province whose children map was never set, ends the whole
     * search and returns empty, even if the code sits in a later province.
     */
    public String getDistrictText(String code) {
        try {
            for (String id : districtMap.keySet()) {
                DistrictBean province = districtMap.get(id);
                if (TextUtils.equals(code, id)) {
                    return province.text;
                }

                for (String cid : province.children.keySet()) {
                    DistrictBean city = province.children.get(cid);
                    if (TextUtils.equals(code, cid)) {
                        // A city with empty text falls back to its province's name: a matching
                        // city whose text is "" under a province with text "X" returns "X".
                        return TextUtils.isEmpty(city.text) ? province.text : city.text;
                    }

                    for (String did : city.children.keySet()) {
                        if (TextUtils.equals(code, did)) {
                            return city.children.get(did).text;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Parses only when districtMap is null. The parser tracks the currently open province, city
     * and district, and writes each lid or text tag to the innermost one that is open. Each bean
     * goes into its parent's map when its closing tag arrives, keyed by lid, so its lid must have
     * been read by then.
     */
    private DistrictManager(Context context) {
        InputStream in = null;
        try {
            if (districtMap == null) {
                XmlPullParser xmlPullParser = Xml.newPullParser();
                in = context.getAssets().open("districtcode.xml");
                xmlPullParser.setInput(in, "UTF-8");
                int eventType = xmlPullParser.getEventType();
                DistrictBean province = null;
                DistrictBean city = null;
                DistrictBean district = null;
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT:
                            districtMap = new HashMap<>();
                            break;
                        case XmlPullParser.START_TAG:
                            String tagName = xmlPullParser.getName();
                            // Checked before the province != null test so that a location1 tag
                            // starts a new province. lid and text tags before the first location1
                            // are skipped.
                            if ("location1".equals(tagName)) {
                                province = new DistrictBean();
                            }

                            if (province != null) {
                                if ("lid".equals(tagName)) {
                                    // nextText reads the element's text and leaves the parser on
                                    // its end tag, so the following next() moves past that tag.
                                    if (district != null) {
                                        district.lid = xmlPullParser.nextText();
                                    } else if (city != null) {
                                        city.lid = xmlPullParser.nextText();
                                    } else {
                                        province.lid = xmlPullParser.nextText();
                                    }

                                } else if ("text".equals(tagName)) {
                                    if (district != null) {
                                        district.text = xmlPullParser.nextText();
                                    } else if (city != null) {
                                        city.text = xmlPullParser.nextText();
                                    } else {
                                        province.text = xmlPullParser.nextText();
                                    }

                                } else if ("location2s".equals(tagName)) {
                                    // A children map exists only if its wrapper tag appears. A
                                    // province with no location2s keeps a null map, so putting a
                                    // city into it would throw and end the parse.
                                    province.children = new HashMap<>();

                                } else if ("location2".equals(tagName)) {
                                    city = new DistrictBean();

                                } else if ("location3s".equals(tagName)) {
                                    city.children = new HashMap<>();

                                } else if ("location3".equals(tagName)) {
                                    district = new DistrictBean();
                                }

                            }
                            break;

                        case XmlPullParser.END_TAG:
                            // Clearing each level on its end tag sends later lid or text tags to
                            // the enclosing level. For example, a city's text appearing after its
                            // location3s block is assigned to the city, not to its last district.
                            if ("location1".equals(xmlPullParser.getName())) {
                                // A duplicate lid replaces the earlier entry in the map.
                                districtMap.put(province.lid, province);
                                province = null;

                            } else if ("location2".equals(xmlPullParser.getName())) {
                                province.children.put(city.lid, city);
                                city = null;

                            } else if ("location3".equals(xmlPullParser.getName())) {
                                city.children.put(district.lid, district);
                                district = null;
                            }
                            break;

                    }
                    eventType = xmlPullParser.next();
                }

            }
        } catch (Exception e) {
            // Errors are only logged, and whatever was already put into districtMap stays there.
            e.printStackTrace();
        } finally {
            // The asset stream is closed whether parsing succeeded or failed.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
