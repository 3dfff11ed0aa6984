package net.torritra.wisdomtree.net.bean;

public class ClassStarRequest extends RankingRequest {
}
