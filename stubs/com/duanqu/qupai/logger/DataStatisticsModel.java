// Stand-in for the Qupai live SDK's DataStatisticsModel (served by no registry): what a statistic gathers.
package com.duanqu.qupai.logger;

public class DataStatisticsModel {
}
