package net.torritra.wisdomtree.net.bean;

/**
 * Adds no fields; finance results use BaseResult's fields as they are.
 */
public class BaseFinanceResult extends BaseResult {
}
