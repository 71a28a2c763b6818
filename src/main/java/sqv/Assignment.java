package sqv;

/**
 * 
 * Data structure that contains the information about ASSIGN statements that are
 * in the SQML file.
 * 
 */
public class Assignment
{
}
