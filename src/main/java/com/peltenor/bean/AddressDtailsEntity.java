/*
 * Public-field holder for one mailing address, plus a province, city and area tree in
 * ProvinceItems.
 */
package com.peltenor.bean;

import java.util.List;

/**
 * 邮寄地址 二级地址数据
 */

public class AddressDtailsEntity {
    public int OrderId;
    public int SellerId;
    public String ZipCode;
    public String Address;
    public String RecipientName;
    public String Area;
    public String Mobile;
    public String Province;
    public String City;
    public Data ProvinceItems;


    /**
     * Data, ProvinceEntity and its nested classes are inner, not static, so creating one needs an
     * enclosing instance.
     */
    public class Data {
        public List<ProvinceEntity> Province;
    }

    public class ProvinceEntity {
        public String Name;
        public List<CityEntity> City;

        public class CityEntity {
            public String Name;
            public List<AreaEntity> Area;
        }

        public class AreaEntity {
            public String Name;
        }
    }
}
