/*
 * A plain holder with public fields; date starts empty and both counts at zero.
 */
package com.syrovan.model;

/**
 * 一天的客流统计：日期（yyyy-MM-dd开头）与进、出人数
 */
public class DailyStat
{
	public String date = "";
	public int inCount;
	public int outCount;
}
