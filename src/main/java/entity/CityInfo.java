/*
 * Exposes a province's id, name and cities through getters only, and each nested City carries just
 * a name. getCityList returns the stored list itself, which is null if it was never set.
 */
package entity;

import java.util.List;

/**
 * 省份及其城市，读自 assets/china_city_data.json
 */
public class CityInfo {
    private String id;
    private String name;
    private List<City> cityList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<City> getCityList() {
        return cityList;
    }

    public static class City {
        private String name;

        public String getName() {
            return name;
        }
    }
}
