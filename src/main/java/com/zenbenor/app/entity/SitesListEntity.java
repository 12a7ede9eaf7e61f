/*
 * Holds one site in a list: id, image, name, area, price and house type, each read and written
 * through a getter and setter.
 */
package com.zenbenor.app.entity;

public class SitesListEntity {
    private int Id;
    private String Image;
    private String Name;
    /**
     * Area and Price are primitive doubles, so they default to 0.0 and can never be null, unlike
     * the boxed Price in SiteDetailEntity.
     */
    private double Area;
    private double Price;
    String HouseType;

    public String getHouseType() {
        return HouseType;
    }

    public void setHouseType(String houseType) {
        HouseType = houseType;
    }

    public int getId() {
        return Id;
    }
    public void setId(int Id) {
        this.Id = Id;
    }
    public String getImage() {
        return Image;
    }
    public void setImage(String Image) {
        this.Image = Image;
    }
    public String getName() {
        return Name;
    }
    public void setName(String Name) {
        this.Name = Name;
    }
    public double getArea() {
        return Area;
    }
    public void setArea(double area) {
        Area = area;
    }
    public double getPrice() {
        return Price;
    }
    public void setPrice(double price) {
        Price = price;
    }
}
