package com.briviza.cclivetreasure.bean;

/** MaintenanceDetailsActivity only declares a field of this type; nothing reads it. */
public class MyRealEstateBean {
}
