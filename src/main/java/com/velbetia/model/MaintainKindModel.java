package com.velbetia.model;

/**
 * 保养项目种类（机油、工时费等）在某一保养商家的价格和介绍：与比价表的险种同一结构
 */
public class MaintainKindModel extends InsuranceKindModel {
}
