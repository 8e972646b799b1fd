/*
 * A plain bean with three string properties, name, age and sex, each with an unchecked getter and
 * setter; all of them start null.
 */
package test;

/** A row of TestActivity's demo data. */
public class Demo1 {
    private String name;
    private String age;
    private String sex;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
