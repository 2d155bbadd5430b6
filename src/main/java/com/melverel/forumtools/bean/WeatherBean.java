/*
 * Parses a semicolon-separated weather text into a fresh WeatherBean kept in mbean, leaving this
 * object's own fields as they were. setJson cuts out the first forecast block and todayParse reads
 * keyed, comma-separated pieces from it into the temperatures, the range text, the conditions and
 * the wind. If a separator is missing, mbean gets notdata instead.
 */
package com.melverel.forumtools.bean;

import com.melverel.healthlibrary.bean.BaseBean;
import com.melverel.healthlibrary.client.StringUtil;

import java.io.Serializable;

public class WeatherBean extends BaseBean implements Serializable {

    private static final long serialVersionUID = -3729363125963880634L;
    // conditions:阴、小雪、中雪等
    public String conditions;
    public int tem1;// low 低温
    public int tem2;// high 高温
    // temperatur:温度描述
    public String temperature;
    public boolean notdata;
    public String wind;
    /**
     * Replaced by a new instance on each setJson call.
     */
    public WeatherBean mbean;

    public String getConditions() {
        return conditions;
    }

    public WeatherBean getMbean() {
        return mbean;
    }

    public int getTem1() {
        return tem1;
    }

    public int getTem2() {
        return tem2;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getWind() {
        return wind;
    }

    public boolean isNotdata() {
        return notdata;
    }

    public void setConditions(String conditions) {
        this.conditions = conditions;
    }

    public void setJson(String json) {
        mbean = new WeatherBean();
        // Only the second ;-piece and its text between the first and second = are used:
        // "p;q=[r}s]" keeps "[r}s]", and dropping one character from each end gives "r}s", so
        // todayParse gets "r". That text must be at least two characters long, or substring
        // throws.
        if (json.split(";").length > 1) {
            String todayWeatherString = json.split(";")[1];
            if (todayWeatherString.split("=").length > 1) {
                todayWeatherString = todayWeatherString.split("=")[1];
                todayWeatherString = todayWeatherString.substring(1,
                        todayWeatherString.length() - 1);
                // split drops trailing empty pieces, so a body made only of } yields no pieces;
                // nothing is parsed and notdata stays false.
                String[] todayWeather = todayWeatherString.split("\\}");
                // 只取今日天气预报
                if (todayWeather.length > 0) {
                    todayParse(todayWeather[0], mbean);
                }
            } else {
                mbean.notdata = true;
            }
        } else {
            mbean.notdata = true;
        }
    }

    public void setMbean(WeatherBean mbean) {
        this.mbean = mbean;
    }

    public void setNotdata(boolean notdata) {
        this.notdata = notdata;
    }

    public void setTem1(int tem1) {
        this.tem1 = tem1;
    }

    public void setTem2(int tem2) {
        this.tem2 = tem2;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public void setWind(String wind) {
        this.wind = wind;
    }

    /*************************** private ********************************/
    private void todayParse(String str, WeatherBean weatherBean) {
        str = str.replace("'", "");
        String[] s_array = str.split(",");
        String temperatureString = "";
        String condition = "";
        String forecast = "";
        // A text made only of commas gives no pieces, and every field then keeps its value.
        if (s_array.length > 0) {
            for (int i = 0; i < s_array.length; i++) {
                // Keys match anywhere in a piece, but the value is cut at index 3, so the key must
                // start the piece: "t1:5" gives 5, while "{t1:5" gives ":5".
                if (s_array[i].indexOf("t1:") != -1) {
                    temperatureString = s_array[i]
                            .substring(3, s_array[i].length()) + "℃";
                    String temp = s_array[i].substring(3, s_array[i].length());
                    // A non-empty value must be a plain integer, or parseInt throws
                    // NumberFormatException out of setJson.
                    weatherBean.tem1 = StringUtil.isEmpty(temp) ? 0 : Integer
                            .parseInt(temp);
                } else if (s_array[i].indexOf("t2:") != -1) {
                    // t1 assigns and t2 appends, so t1 must come first: t1:3 then t2:9 gives
                    // "3℃~9℃", but the reverse leaves "3℃".
                    temperatureString += "~"
                            + s_array[i]
                                    .substring(3, s_array[i].length()) + "℃";
                    String temp = s_array[i].substring(3, s_array[i].length());
                    weatherBean.tem2 = StringUtil.isEmpty(temp) ? 0 : Integer
                            .parseInt(temp);
                } else if (s_array[i].indexOf("d1:") != -1) {
                    condition = s_array[i].substring(3, s_array[i].length());
                } else if (s_array[i].indexOf("s1:") != -1) {
                    // Cuts four characters, one past the colon, so "s1: x" yields "x".
                    forecast = s_array[i].substring(4, s_array[i].length());
                }
            }
            weatherBean.temperature = temperatureString;
            // The s1 text becomes conditions and the d1 text becomes wind; a key that never
            // appears leaves "".
            weatherBean.conditions = forecast;
            weatherBean.wind = condition;
        }
    }

}
