/*
 * Plain holder for one route: its id and name, its departure and arrival stops as id-and-name
 * pairs, and a status. Every field is a String that starts null, and the class does not implement
 * Serializable. Setters change one field at a time, so updating a stop means setting both its id
 * and its name.
 */
package com.briviza.cclivetreasure.bean;

public class CircuitMsgBean {
    private String circuit_id;//线路ID
    private String circuit_name;//线路名称
    private String circuit_begin;//出发站点 ID
    private String circuit_begin_name;
    private String circuit_end;//到达站点 id
    private String circuit_end_name;//到达站点 name
    /**
     * Status is text, so its values are compared as strings.
     */
    private String circuit_status;//线路状态

    public String getCircuit_id() {
        return circuit_id;
    }

    public void setCircuit_id(String circuit_id) {
        this.circuit_id = circuit_id;
    }

    public String getCircuit_name() {
        return circuit_name;
    }

    public void setCircuit_name(String circuit_name) {
        this.circuit_name = circuit_name;
    }

    public String getCircuit_begin() {
        return circuit_begin;
    }

    public void setCircuit_begin(String circuit_begin) {
        this.circuit_begin = circuit_begin;
    }

    public String getCircuit_begin_name() {
        return circuit_begin_name;
    }

    public void setCircuit_begin_name(String circuit_begin_name) {
        this.circuit_begin_name = circuit_begin_name;
    }

    public String getCircuit_end() {
        return circuit_end;
    }

    public void setCircuit_end(String circuit_end) {
        this.circuit_end = circuit_end;
    }

    public String getCircuit_end_name() {
        return circuit_end_name;
    }

    public void setCircuit_end_name(String circuit_end_name) {
        this.circuit_end_name = circuit_end_name;
    }

    public String getCircuit_status() {
        return circuit_status;
    }

    public void setCircuit_status(String circuit_status) {
        this.circuit_status = circuit_status;
    }
}
