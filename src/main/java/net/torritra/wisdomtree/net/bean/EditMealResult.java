package net.torritra.wisdomtree.net.bean;

public class EditMealResult extends BaseResult {
}
