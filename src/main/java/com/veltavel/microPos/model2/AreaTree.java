/*
 * Three-level tree of plain public fields: provinces, each holding a list of cities, each holding
 * a list of areas. No code here fills or walks the tree. Every level repeats the same id, parent
 * id, name, code and three py string fields, with the level name as a prefix. All three nested
 * types are static, so each can be created without an instance of the level above.
 */
package com.veltavel.microPos.model2;

import java.util.List;

public class AreaTree {
    public List<Province> aggregate;

    public static class Province {
        public int province_id;
        public int province_parent_id;
        public String province_name;
        public String province_code;
        public String province_allpy;
        public String province_firstpy;
        public String province_firstallpy;
        public List<City> cityList;

        public static class City {
            public int city_id;
            public int city_parent_id;
            public String city_name;
            public String city_code;
            public String city_allpy;
            public String city_firstpy;
            public String city_firstallpy;
            public List<Area> areaList;

            public static class Area {
                public int area_id;
                public int area_parent_id;
                public String area_name;
                public String area_code;
                public String area_allpy;
                public String area_firstpy;
                public String area_firstallpy;
            }
        }
    }
}
