/*
 * Row of the "yuYingDbbean" table, holding an integer time and two URI strings, one named for the
 * server. Only the local URI has a getter; time and the server URI can only be written.
 */
package com.valrero.waimaotong.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "yuYingDbbean")
public class YuYingDbbean {
    @Column(name = "time")
    private int time;
    @Column(name = "server_uri")
    private String server_uri;
    @Column(name = "bengdi_uri")
    private String bengdi_uri;

    public String getBengdi_uri() {
        return bengdi_uri;
    }

    public void setBengdi_uri(String bengdi_uri) {
        this.bengdi_uri = bengdi_uri;
    }

    public void setServer_uri(String server_uri) {
        this.server_uri = server_uri;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
