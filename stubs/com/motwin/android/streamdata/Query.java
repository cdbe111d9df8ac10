// Stand-in for the Motwin client SDK's continuous-query description (com.motwin.android.streamdata.Query):
// an SQL statement over the synchronised tables and its positional parameters.
package com.motwin.android.streamdata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Query
{
    private final String sql;
    private final List<Object> parameters;

    public Query(String aSql, List<?> aParameters)
    {
        sql = aSql;
        parameters = aParameters == null ? Collections.emptyList()
                : Collections.unmodifiableList(new ArrayList<Object>(aParameters));
    }

    public String getSql()
    {
        return sql;
    }

    public List<Object> getParameters()
    {
        return parameters;
    }

    @Override
    public String toString()
    {
        return "Query [sql=" + sql + ", parameters=" + parameters + "]";
    }
}
