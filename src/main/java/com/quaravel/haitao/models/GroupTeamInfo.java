package com.quaravel.haitao.models;

/**
 * 群组信息
 */
public class GroupTeamInfo {

}
