// Stand-in for MSDK's profile query result.
package com.tencent.msdk.remote.api;

import java.util.ArrayList;
import java.util.List;

public class RelationRet {
    public int flag;
    public List<PersonInfo> persons = new ArrayList<>();

    @Override
    public String toString() {
        return "flag: " + flag + "; persons: " + persons.size();
    }
}
