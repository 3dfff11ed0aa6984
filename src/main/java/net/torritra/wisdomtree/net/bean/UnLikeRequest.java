package net.torritra.wisdomtree.net.bean;

/**
 * Carries exactly the same fields as LikeRequest; only the type differs.
 */
public class UnLikeRequest extends LikeRequest {
}
