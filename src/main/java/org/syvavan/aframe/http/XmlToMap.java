package org.syvavan.aframe.http;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * XML 文档转 Map: 根元素的子元素按名字放入 Map; 有子元素的 -> Map, 叶子 -> 文本, 同名重复 -> List。
 * (HttpChannel1 先用 &lt;R&gt; 包一层, 再取 "ROOT")
 */
public class XmlToMap {

    public static Map<String, Object> Dom2Map(Document doc) {
        if (doc == null) {
            return new HashMap<String, Object>();
        }
        return elementToMap(doc.getRootElement());
    }

    private static Map<String, Object> elementToMap(Element e) {
        Map<String, Object> map = new HashMap<String, Object>();
        for (Element child : e.elements()) {
            Object value = child.elements().isEmpty() ? child.getText() : elementToMap(child);
            put(map, child.getName(), value);
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    private static void put(Map<String, Object> map, String name, Object value) {
        if (!map.containsKey(name)) {
            map.put(name, value);
            return;
        }
        Object old = map.get(name);
        List<Object> list;
        if (old instanceof List) {
            list = (List<Object>) old;
        } else {
            list = new ArrayList<Object>();
            list.add(old);
            map.put(name, list);
        }
        list.add(value);
    }
}
