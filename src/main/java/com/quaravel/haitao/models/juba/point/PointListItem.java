package com.quaravel.haitao.models.juba.point;

/**
 * One place of a Point/pointlist reply. No field is read.
 */
public class PointListItem {
}
