package net.torritra.wisdomtree.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Stands in for the backend's ventilation system (初级新风): the school's machines with their last
 * readings (ventilation_machines; the class name comes from the classes table) and the head's edit
 * of a machine's install position and class. No machine is driven from here.
 */
class VentilationHandler {

    private final Store store;

    VentilationHandler(Store store) {
        this.store = store;
    }

    void register(Router router) {
        router.on("attendance/api/app/ventilation/list", call -> {
            long schoolId = call.num("sid") > 0 ? call.num("sid") : call.schoolId();
            JsonArray out = new JsonArray();
            for (JsonObject machine : store.where("ventilation_machines", "school_id", schoolId)) {
                if ((call.num("classId") > 0 && machine.get("classId").getAsLong() != call.num("classId"))
                        || (!call.str("alias").isEmpty() && !call.str("alias").equals(machine.get("alias").getAsString()))) {
                    continue;
                }
                JsonObject o = machine.deepCopy();
                JsonObject c = store.find("classes", "class_id", machine.get("classId").getAsInt());
                o.addProperty("className", c == null ? "" : c.get("class_name").getAsString());
                out.add(o);
            }
            return Reply.data(out);
        });
        router.on("attendance/api/app/ventilation/save", call -> {
            if (call.str("installPosition").trim().isEmpty()) {
                return Reply.fail("安装位置不能为空");
            }
            if (call.num("classId") > 0 && store.find("classes", "class_id", call.num("classId")) == null) {
                return Reply.fail("班级不存在");
            }
            synchronized (store) {
                JsonObject machine = store.find("ventilation_machines", "alias", call.str("alias"));
                if (machine == null || machine.get("school_id").getAsInt() != call.schoolId()) {
                    return Reply.fail("设备不存在");
                }
                machine.addProperty("installPosition", call.str("installPosition").trim());
                machine.addProperty("classId", Math.max(call.num("classId"), 0));
            }
            return Reply.ok();
        });
    }
}
